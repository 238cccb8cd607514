package com.dortemex.android.business.adaptation.maintenance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.OfferSheetHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceBatteryRequireModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.TireRepairPriceModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.business.adaptation.modal.CouponModal;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.floatinglayer.FloatingLayerCallback;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.delegate.RoundDelegate;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.quotation.SelectHourlyWadgeModel;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.HoverButtonLayout;

import app.ui.dialog.LayoutDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.z_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView,
        HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private RecyclerView recyclerView;

    private TextView carNumLoadingView;

    /**
     * 车辆信息（车型、款型）
     */
    private CarBrandModel carBrand;

    /*客户信息 */
    private CustomerModel customer;

    private MaintenanceTypeAdapter typeAdapter;

    private String recId;

    private TextView confirmView;

    private JKRoundTextView confirmTextView;

    /**
     * 订单确定 悬浮layout
     */
    private HoverButtonLayout hoverButtonLayout;

    /**
     * 订单总价
     */
    private String totalPrice;

    private TextView carMileageText;

    private RelativeLayout contentLayout;

    /**
     * 页面变暗层
     */
    private LinearLayout fadeLayout;

    private NewMaintenanceData maintenanceData;

    private ProductItem discountInfo;

    private QuotationClickListener clickListener;

    private Map<String, String> extraParamsMap;

    /**
     * 标记是否是报价状态
     */
    private boolean quotationFlag;

    private String identityType;
    private String identityId;

    private int currentPage;

    private CompositeDisposable disposables = new CompositeDisposable();

    private boolean fromShoppingCart = false;

    private CloseHideFloating floatingView;

    /**
     * 报价单的返回数据
     */
    private CreateQuotationBean.OfferSheetItems offerSheetItems;

    private RelativeLayout bottomBarLayout;

    private final HashMap<String, String> partNamesByPid = new HashMap<>();

    private void queryCategoryByName(String name, Handler.Callback handler) {
        List<NewCategoryItem> list = new ArrayList<>();
        // A null name is answered at once with what = 0, on the calling thread, and no stream is
        // started. The handler is optional.
        if (!ObjectUtil.checkNotNull(name)) {
            if (ObjectUtil.checkNotNull(handler)) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.handleMessage(msg);
            }
            return;
        }

        // The container is recreated if it is null, so later subscriptions still have somewhere to
        // be tracked.
        if (ObjectUtil.checkNull(disposables)) {
            disposables = new CompositeDisposable();
        }

        // Filtering runs on the io thread, but each item is added on the main thread, so the list
        // is only touched there. The handler gets the result only on completion. If the stream
        // fails, the error is just logged and the handler is never called.
        disposables.add(z_2.fromIterable(getSelectedCategories())
                .filter(new Predicate<NewCategoryItem>() {
                    @Override
                    public boolean test(NewCategoryItem newCategoryItem) throws Exception {
                        return isPackageTypeIn(name, newCategoryItem);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewCategoryItem>() {
                    @Override
                    public void accept(NewCategoryItem newCategoryItem) throws Exception {
                        addIfNotNull(list, newCategoryItem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logThrowable(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        dispatchListResult(list, handler);
                    }
                }));
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * 请求Q拍力墙车辆数
     */
    private void loadQplCarNum() {
        // 从购物车过来的不显示数字
        if (fromShoppingCart) {
            return;
        }
        // The loading view is hidden before the request, so a failure only shows a toast and no
        // count.
        carNumLoadingView.setVisibility(View.GONE);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_getQPLCarNum))
                .response(new THHttpPlatFormResponse<Integer>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Integer model) {
                        setCurrentPage(NewCarMaintenance.this, model);

                        // The count view is shown only for a positive count. Zero or less leaves
                        // its visibility unchanged.
                        if (getCurrentPage(NewCarMaintenance.this) > 0) {
                            getOriginalPriceView(NewCarMaintenance.this).setText(String.valueOf(getCurrentPage(NewCarMaintenance.this)));
                            getOriginalPriceView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                        }
                    }
                }).build().postBody();
    }

    /**
     * 打开优惠券页面
     *
     * @param selectIndex 选中的标签页
     */
    private void openCouponPage(int selectIndex) {
        // customer must be non-null, because its user id is read without a check.
        StringBuilder _iUrl = new StringBuilder()
                .append("/th_flutter_router/businessQuotation/couponV2?")
                .append("userId=").append(customer.getUserID())
                .append("&thFlutterOpaque=false&opaque=false")
                .append("&source=").append(1)
                .append("&currentTab=").append(selectIndex);

        if (maintenanceData != null && maintenanceData.getExtraInfo() != null) {
            if (maintenanceData.getExtraInfo().containsKey("orderChannel")) {
                _iUrl.append("&orderChannel=").append(maintenanceData.getExtraInfo().getString("orderChannel"));
            }
        }
        RouterHelper.goAnyActivityByRouterUrl(this, _iUrl.toString());
    }

    private void initFloatingView() {
        // 给悬浮按钮设置布局
        floatingView = new CloseHideFloating(this, R.layout.by_fdj_tishi);
        // 给悬浮布局添加背景，宽高铺满
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        floatingView.ViewAddMoBackgrond(backParams);
        floatingView.Hide();
        floatingView.setmFloatingCallBack(new FloatingLayerCallback() {
            // 层打开开始
            @Override
            public void OpenStart() {

            }

            // 层打开结束
            @Override
            public void OpenEnd() {

            }

            // 层关闭开始
            @Override
            public void CloseStart() {

            }

            // 层关闭结束
            @Override
            public void CloseEnd() {

            }
        });
    }

    /**
     * 缩放内容布局并切换变暗层透明度
     *
     * @param animFlag 0时缩小并显示变暗层，其他值时还原
     */
    private void playSwitchAnimation(final int animFlag) {
        float floatFrom, floatTo, scaleFrom, scaleTo;
        // Flag 0 shrinks the content to 90% and fades the darkening layer in. Any other value
        // reverses both.
        if (0 == animFlag) {
            scaleFrom = 1.0F;
            scaleTo = 0.9F;
            floatFrom = 0.0F;
            floatTo = 255.0F;
        } else {
            scaleFrom = 0.9F;
            scaleTo = 1.0F;
            floatFrom = 255.0F;
            floatTo = 0.0F;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        // 动画
        ObjectAnimator titTranX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, scaleFrom, scaleTo);
        ObjectAnimator titTranY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, scaleFrom, scaleTo);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(fadeLayout, View.ALPHA, floatFrom, floatTo);

        animators.clear();
        Collections.addAll(animators, titTranX);
        Collections.addAll(animators, titTranY);
        Collections.addAll(animators, fadeAnimator);

        // Scale and fade run together for 300 ms, so the content and the darkening layer stay in
        // step.
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 判断是否弹出优惠券弹窗
     */
    private void checkShowCouponDialog() {
        if (customer == null) {
            Logger2.d("判断是否弹出优惠券弹窗:user == null");
            return;
        }

        // Enterprise identities, a missing login service and the "HKD" tenant region never reach
        // the switch query. Otherwise the remote switch alone decides whether the discount view is
        // shown.
        if ("ENTERPRISE".equals(identityType)) {
            return;
        }

        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (loginDispatch == null || "HKD".equals(loginDispatch.getTenantRegionId())) {
            return;
        }

        FunctionSwitchManager.getInstance().queryFunctionState("query-shop-coupon-switch", new FunctionSwitchManager.QueryFunctionSwitchCallBack() {
            @Override
            public void resultCallback(boolean isOpen) {
                toggleDiscountView(isOpen);
            }
        });
    }

    /**
     * 提交报价单
     */
    private void submitQuotation() {
        // The click is tracked before any guard, so it is counted even when nothing gets
        // submitted.
        SensorBuryData.trackClickElement("profile_list_click", "/fit/maintainList", "保养适配 - 清单", "");

        if (ObjectUtil.checkNull(getSelectedCategories())) {
            return;
        }

        // A new listener is set on every submit. discountInfo must already be non-null here.
        clickListener = new QuotationClickListener();
        discountInfo.setClickListener(clickListener);

        // 所有项目的类别集合
        List<NewMaintenanceCategory> list = new ArrayList<>();
        for (MaintenanceTypeModel model : typeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                List<NewMaintenanceCategory> selectRequireFormats = projectModel.getCategories();
                if (selectRequireFormats != null && selectRequireFormats.size() > 0) {
                    list.addAll(selectRequireFormats);
                }
            }
        }

        // If the check on the gathered categories passes, a dialog is shown instead of submitting.
        // The next two guards return silently, with no message to the user.
        if (MaintenanceUtil.isSelectedContainFiveParams(list)) {
            showNoCarSelectedDialog();
            return;
        }

        // 总价不大于0时不提交
        if (NumberParser.stringToDouble(totalPrice) <= 0) {
            return;
        }

        // 没有安装服务的数据不提交
        if (MaintenanceUtil.getInstallService(MaintenanceUtil.getSelectedList(list)).size() == 0) {
            return;
        }

        // Install services come from the package types of all gathered categories. The empty check
        // above uses only the selected ones.
        ArrayList<InstallServiceModel> installService = MaintenanceUtil.getInstallServiceList(MaintenanceUtil.getPackageTypes(list));
        String tid = null;
        String carId = null;
        // Without a car, tid and carId go to the request as null.
        if (carBrand != null) {
            tid = carBrand.getTID();
            carId = carBrand.getCarId();
        }

        // The offer-sheet items receive the inverse of quotationFlag, and partNamesByPid is passed
        // along with them.
        SelectHourlyWadgeModel model = new SelectHourlyWadgeModel(OfferSheetHelper.changeToOfferSheetItems(true, installService,
                offerSheetItems, !quotationFlag, partNamesByPid, extraParamsMap),
                THServiceManager.get(IQuotationDispatch.class).getOfferSheetQuotationSourceType(), tid, carId);
        model.setIdentityType(identityType);
        model.setIdentityId(identityId);
        THServiceManager.get(IQuotationDispatch.class).selectHourlyWadgeNew(this, model, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String json) {
                // The JSON handed back by the quotation dispatcher is parsed into the offer-sheet
                // items. The return value is not used.
                parseOfferSheetItems(json);
                return null;
            }
        });
    }

    /**
     * 判断之前是否显示过弹窗
     */
    private boolean hasShownCouponDialog() {
        String cacheShopId = "";
        String userIds = MmkvStore.getString(NewCarMaintenance.this, "cache_user_id_show_coupon_dialog", "");

        if (TextUtils.isEmpty(userIds)) {
            return false;
        }

        // The cache is one comma-joined string of ids. An empty or missing entry returns false
        // without rewriting it, and this method only reads and trims the list: it never adds
        // recId.
        String[] userIdArr = userIds.split(",");
        boolean isCacheRidBlyu = false;
        // 判断如果缓存数量大于1000，则不走 return true 逻辑
        boolean isExceedLimit = userIdArr.length > 1000;
        // 截取最近1000个，存入缓存
        for (int userIdIndex = 0; userIdIndex < userIdArr.length; userIdIndex++) {
            if (userIdArr[userIdIndex].equals(recId)) {
                if (!isExceedLimit) {
                    return true;
                } else {
                    isCacheRidBlyu = true;
                }
            }
            // The last id is kept without a trailing comma, and earlier ids are kept only when
            // their index is above length minus 1000. For 1005 ids, indices 6 to 1004 survive,
            // which is 999 ids. For 3 ids, every index passes, so the list is written back
            // unchanged.
            if (userIdIndex == userIdArr.length - 1) {
                cacheShopId += userIdArr[userIdIndex];
            } else if (userIdIndex > userIdArr.length - 1000) {
                cacheShopId += userIdArr[userIdIndex] + ",";
            }
        }
        MmkvStore.setString(NewCarMaintenance.this, "cache_user_id_show_coupon_dialog", cacheShopId);
        // This is true only on the over-limit path with a match. The short-list match has already
        // returned true above.
        return isCacheRidBlyu;
    }

    private void loadTagKnowledgeDocs() {
        List<String> types = new ArrayList<>();
        for (MaintenanceTypeModel model : typeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                List<String> typesItem = MaintenanceUtil.getAllTypeList(projectModel.getCategories());
                // Types from every project are collected into one request. Projects with no types
                // add nothing.
                if (typesItem != null && typesItem.size() > 0) {
                    types.addAll(typesItem);
                }
            }
        }

        IDocumentDispatch docDispatch = THServiceManager.get(IDocumentDispatch.class);
        String carBrandInfoJson = JSON.toJSONString(carBrand);
        docDispatch.getTagKnowledgeDocs(this, carBrandInfoJson, types, new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String stringJson) {
                // The reply maps each project type to its tags. The log reports how many projects
                // have tags.
                setKnowledgeTagMap(NewCarMaintenance.this,
                        JSON.parseObject(stringJson, new TypeReference<Map<String, List<KnowledgeTagModel>>>() {
                        }));
                Logger2.e("有" + getKnowledgeTagMap(NewCarMaintenance.this).size() + "个项目有标签");

            }
        });
    }

    @SensorsDataInstrumented
    private void onAddItemClick(int position, int projectPosition, int categoryPosition, int packageTypePosition, int parameterPosition, NewMaintenanceItem selectedParameter, LayoutDialog dialog52, View v) {
        // The item is added before the dialog closes. The click is tracked last, after the action
        // has run.
        add1L(position, projectPosition, categoryPosition, packageTypePosition, parameterPosition, selectedParameter);
        dialog52.closewindow();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询轮胎修补价格标题
     */
    private void requestTireRepairPriceTitles(List<String> skuIds, ResultCallback<List<TireRepairPriceModel>> callback) {
        JSONObject postBody = new JSONObject();
        postBody.put("skuIds", skuIds);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Post_tire_repair_price_title))
                .response(new THHttpPlatFormResponse<List<TireRepairPriceModel>>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        // The callback is optional and is told about a failure before the toast.
                        // The toast appears only when there is a message.
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.onFail(errorMsg);
                        }
                        if (ObjectUtil.checkNotNull(errorMsg)) {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void success(List<TireRepairPriceModel> model) {
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.onSuccess(model);
                        }
                    }
                }).build().postBody(postBody);
    }

    @SensorsDataInstrumented
    private static void onCloseWindowClick(LayoutDialog dialog6, View v) {
        dialog6.closewindow();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载优惠券信息
     */
    private void loadPopUpCoupon() {
        if (customer == null) {
            return;
        }

        String quotationEndpoint = getResources().getString(R.string.API_popUpCoupon);
        String url = AppConfig.getShopGateWayHost() + quotationEndpoint;
        JSONObject postBody = new JSONObject();
        postBody.put("userId", customer.getUserID());
        if (carBrand != null) {
            postBody.put("tid", carBrand.getTID());
            postBody.put("carId", carBrand.getCarId());
        }
        // orderChannel is sent only when the extra info actually holds that key. openCouponPage
        // does the same.
        if (maintenanceData != null && maintenanceData.getExtraInfo() != null
                && maintenanceData.getExtraInfo().containsKey("orderChannel")) {
            postBody.put("orderChannel", maintenanceData.getExtraInfo().getString("orderChannel"));
        }

        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // The shop id is sent twice: once as a value and once as a one-element array of its string
        // form.
        postBody.put("shopId", loginDispatch.getShopId());
        postBody.put("shopIds", new String[]{String.valueOf(loginDispatch.getShopId())});
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<List<CouponModal>>() {
            @Override
            public void failed(int error, String errorMsg, String extraMsg) {
                showToast(errorMsg);
            }

            @Override
            public void success(List<CouponModal> model) {
                // An empty or null list shows nothing. Only the first coupon is shown, and
                // products are refreshed before it appears.
                if (model != null && !model.isEmpty()) {
                    refreshProducts(NewCarMaintenance.this);
                    showCouponModal(NewCarMaintenance.this, model.get(0));
                }
            }
        }).build().postBody(postBody);
    }

    /**
     * 结束报价单流程
     */
    private void finishQuotation(IQuotationDispatch quotationDispatch) {
        // When the flag is set (it defaults to false), the page finishes without asking the
        // quotation dispatcher to refresh the offer sheet. Otherwise the refresh is requested
        // first and then the page finishes.
        if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false)) {
            finishTransparent();
        } else {
            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
            finishTransparent();
        }
    }

    /**
     * 滑动到具体项目
     *
     * @param typeName 项目名称
     */
    private void scrollToProjectType(String typeName) {
        List<MaintenanceTypeModel> maintenanceTypeModels = typeAdapter.getData();
        int targetIndex = 0;
        int index = 0;
        // The position counts MaintenanceTypeModel entries, not projects, because the adapter rows
        // are the type models. The break leaves only the inner loop, so a later type holding the
        // same project type overwrites targetIndex: the last match wins. With types [A: oil], [B:
        // filter], [C: oil] and "oil", the scroll goes to 2. With no match it scrolls to 0.
        // typeName must be non-null.
        for (MaintenanceTypeModel model : maintenanceTypeModels) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                if (typeName.equals(projectModel.getProjectType())) {
                    targetIndex = index;
                    break;
                }
            }
            index++;
        }
        recyclerView.scrollToPosition(targetIndex);
    }

    private static void dismissDialog5(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }

    private void setButtonStyle(QMUIRoundButton button, int sampleId, String msg) {
        // The button background must be a QMUIRoundButtonDrawable, otherwise this cast fails.
        // sampleId is a color resource.
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) button.getBackground();
        bg.setBgData(ColorStateList.valueOf(getResources().getColor(sampleId)));
        button.setText(msg);
    }

    private void requestBatteryRequire(boolean justConfirm, String packageType, String installService,
                                       String hopeInstallTime, JSONObject postBodyJson, boolean isNew) {

        String mbrUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require);
        // isNew only switches the endpoint. The body is expanded the same way for both.
        if (isNew) {
            mbrUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require_new);
        }

        THHttpPlatFormRequest.builder(this, mbrUrl)
                .response(new THHttpPlatFormResponse<MaintenanceBatteryRequireModel>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(MaintenanceBatteryRequireModel model) {
                        // A null model ends the call silently. The repeat-purchase event is
                        // tracked only when justConfirm is false, with the unused count as its
                        // label, and the options are applied in both cases.
                        if (ObjectUtil.checkNotNull(model)) {
                            boolean exist = model.isExist();
                            int num = model.getNoUseNum();
                            boolean createSuccess = model.isCreateSuccess();
                            String taskNum = model.getTaskNumber();
                            if (!justConfirm) {
                                SensorBuryData.trackClickElement("storage_battery_purchase_repetition_click",
                                        "/fit/maintainList", num + "", "");
                            }
                            applyServiceOptions(NewCarMaintenance.this, packageType, installService, hopeInstallTime, exist, num, taskNum, justConfirm, createSuccess);
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(postBodyJson, true));
    }

    private void setRoundTextSelected(JKRoundTextView roundTextView, boolean flag) {
        if (ObjectUtil.checkNotNull(roundTextView)) {
            RoundDelegate roundDelegate = roundTextView.getDelegate();
            // The tag records the state ("1" selected, "0" not), so the selection can be read back
            // from the view. A null view is ignored.
            if (flag) {
                roundDelegate.setBackgroundColor(Color.parseColor("#F0F6FF"));
                roundDelegate.setStrokeColor(Color.parseColor("#305DF0"));
                roundTextView.setTextColor(Color.parseColor("#305DF0"));
                roundTextView.setTag("1");
            } else {
                roundDelegate.setBackgroundColor(Color.parseColor("#F5F6F7"));
                roundDelegate.setStrokeColor(Color.parseColor("#F5F6F7"));
                roundTextView.setTextColor(Color.parseColor("#363D4D"));
                roundTextView.setTag("0");
            }
        }
    }

    /**
     * 处理类别查询结果：what 为 0 时没有匹配项，否则取第一个匹配项
     */
    private boolean handleCategoryMessage(String categoryName, Message message) {
        // what = 0 means no category matched, so data loads with no preselected item. Otherwise
        // only the first matching item is used. The method calls the loader itself and always
        // returns false.
        if (message.what == 0) {
            loadMaintenanceData(categoryName, null);
        } else {
            List<NewCategoryItem> list = (List<NewCategoryItem>) message.obj;
            if (ObjectUtil.checkNotNull(list)) {
                loadMaintenanceData(categoryName, list.get(0));
            }
        }
        return false;
    }

    private void showMileage(String kilometre) {
        // Capacity is the mileage length plus the 8 fixed characters. A null mileage is still
        // written, as "null".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(kilometre).length() + 8)
                .append("行驶里程：")
                .append(kilometre)
                .append("公里");
        carMileageText.setText(stringBuilder.toString());

        // 从购物车过来的不显示
        if (fromShoppingCart) {
            findViewById(R.id.ll_licheng).setVisibility(View.GONE);
        }
    }

    private void updateKefuUnread(List<THKeFuSession> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            for (THKeFuSession session : list) {
                // Only the first session whose key matches the price-inquiry key counts, and only
                // when AppConfig.enableZ is on. Otherwise the count stays 0, which is still passed
                // on to the badge.
                if (TextUtils.equals(session.getSdkKey(), KeFuChatHelper.getInstance().getQueryPriceKey()) && AppConfig.enableZ) {
                    count = session.getUnreadCount();
                    break;
                }
            }
        }
        hoverButtonLayout.setQplUnRead(count);
    }

    private SpannableString buildSpannableText(String con) {
        SpannableString formatStr = null;
        if (ObjectUtil.checkNotNull(con)) {
            formatStr = new SpannableString(con);
            // 小数点及之后的部分使用14dp字号
            formatStr.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(context, 14.0F)), con.indexOf('.'), con.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return formatStr;
    }
}
