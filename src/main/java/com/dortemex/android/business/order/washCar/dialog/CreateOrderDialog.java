/*
 * Shows a bottom-sheet dialog that creates a car-wash order for the visit identified by recId.
 * bindData loads the customer info, wires the guide picker, close, submit and scan-code controls,
 * and builds a two-page ViewPager. Each of its two fragments reports its selected services through
 * a callback, which replaces the shared list field and refreshes the submit button. Submitting
 * turns both lists, the chosen guide and the customer info into a JSON body and posts it. The scan
 * path asks the server whether the visit can bind an order, then either opens code verification or
 * shows a message. setData must run before the dialog is shown, because bindData dismisses at once
 * when recId is empty.
 */
package com.dortemex.android.business.order.washCar.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.CreateRenewDepositProductModel;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.order.washCar.fragment.FreeServiceFragment;
import com.dortemex.android.business.order.washCar.fragment.WashBeautyServiceFragment;
import com.dortemex.android.business.order.washCar.helper.JudgeOrderCreateHelper;
import com.dortemex.android.business.order.washCar.model.ArriveCanBindOrderModel;
import com.dortemex.android.business.order.washCar.model.OrderArriveCustomerBaseInfo;
import com.dortemex.android.business.order.washCar.model.OrderWashBeautyServiceModel;
import app.order.callback.DialogDismissCallback;
import app.order.callback.FreeServiceCallback;
import app.order.callback.WashBeautyCallback;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.segment.THSegmentView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import logging.LoadEndNotifier;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CreateOrderDialog
 *
 * @description 洗车 -> 开洗车单 -> 确认建单 弹框
 */
public class CreateOrderDialog extends BaseDialog {
    /**
     * Request code for the employee picker started from the guide text; onActivityResult ignores
     * any result whose code differs.
     */
    private static int employeeRequestCode = 50001;
    private String recId;
    private String serviceId;
    private String nodeKey;
    private Activity activity;
    private ViewPager viewPager;
    private THTextView chooseGuideText;
    private THSegmentView segmentView;

    private ImageView shadowView;
    private THButton submitButton;
    /**
     * Filled only from the employee picker result. submitOrder sends the name only when non-empty
     * and the id only when above zero.
     */
    private String guideName;
    private int guideId;
    /**
     * Created in bindData, with a listener that forwards the reported duration to
     * trackPagePerformance.
     */
    public LoadEndNotifier performanceMonitor;
    private CustomFragmentPagerAdapter pagerAdapter;
    private DialogDismissCallback dismissCallback;
    /**
     * Set asynchronously by loadCustomerInfo. It stays null if that request fails or has not
     * returned yet, in which case submitOrder omits the user fields and goVerifyCode omits
     * carPlate.
     */
    private OrderArriveCustomerBaseInfo customerInfo;

    /**
     * Each fragment callback replaces one of these lists wholesale. They hold the current
     * selection that submitOrder reads.
     */
    private List<OrderWashBeautyServiceModel> washBeautyServices;
    private List<OrderFreeProGiftConfigModel> freeServices;
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * 更新状态
     */
    private void updateSubmitButton() {
        // Enabled when either fragment has reported a list that ObjectUtil.checkNotNull accepts.
        // The click handler also checks isButtonEnable, so a disabled button never submits.
        if (ObjectUtil.checkNotNull(washBeautyServices) || ObjectUtil.checkNotNull(freeServices)) {
            submitButton.setButtonEnable(true);
            submitButton.setText("确认建单");
        } else {
            submitButton.setButtonEnable(false);
            submitButton.setText("请选择商品");
        }
    }

    public static CreateOrderDialog newInstance() {
        CreateOrderDialog dialog = new CreateOrderDialog();
        // The height is 80% of the screen height truncated to int, e.g. 2340 px gives 1872 px, and
        // the dialog is anchored to the bottom.
        dialog.configs(-1, R.layout.dialog_order_create_wash_car,
                -1, (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.80), BaseDialog.LayoutIndexs.Bottom, null);
        // The show event is recorded when the instance is built, not when it appears on screen.
        SensorBuryData.trackShowElement("show_create_order", "/order/carWashCreateOrder", "", "");
        return dialog;
    }

    /**
     * 能否扫码绑定订单
     */
    private void queryCanBindOrder() {
        // The server decides from recId alone whether this visit can be verified by scanning.
        Map<String, Object> map = new HashMap<>();
        map.put("recId", recId);
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_can_bind_order))
                .params(map)
                .response(new THHttpPlatFormResponse<ArriveCanBindOrderModel>() {
                    // Closes only the message dialog passed in; this order dialog stays open.
                    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel model) {
                        dialog.dismiss();
                    }

                    @Override
                    public void failed(int i, String s, String detail) {
                        // A failed check still proceeds to verification, after showing the server
                        // message or a default text.
                        THToast.getInstance().showTHToast(getActivity(), ObjectUtil.checkNotNull(s) ? s : "接口请求失败");
                        goVerifyCode();
                    }

                    @Override
                    public void success(ArriveCanBindOrderModel canBindOrderModel) {
                        // A null body does nothing, leaving this dialog open.
                        if (canBindOrderModel != null) {
                            if (canBindOrderModel.isCanBind()) {
                                goVerifyCode();
                            } else {
                                ArriveCanBindOrderModel.DialogModel dialog = canBindOrderModel.getDialog();
                                // These defaults are kept when the server sends no dialog model or
                                // leaves its text or button label empty.
                                String contentText = "该到店不能扫码核销";
                                String buttonText = "知道了";
                                if (ObjectUtil.checkNotNull(dialog)) {
                                    if (ObjectUtil.checkNotNull(dialog.getText())) {
                                        contentText = dialog.getText();
                                    }
                                    if (ObjectUtil.checkNotNull(dialog.getButtonText())) {
                                        buttonText = dialog.getButtonText();
                                    }
                                }
                                final List<THDialogButtonModel> buttonList = new ArrayList<>();
                                // Single button list, so the message offers exactly one action,
                                // which dismisses it.
                                buttonList.add(new THDialogButtonModel(buttonText, (dialog1, button) -> dismissDialog(dialog1, button)));
                                new THDialogBuilder().setContentText(contentText)
                                        .setContentTextGravity(Gravity.CENTER)
                                        .setButtonList(buttonList)
                                        .show(getActivity());
                            }
                        }
                    }
                }).build().get();
    }

    /**
     * 提交建单
     */
    private void submitOrder() {
        JSONObject submitJson = new JSONObject();
        List<CreateRenewDepositProductModel> orderList = new ArrayList<>();
        //需要判断当前选择是团购还是普通商品（包含普通商品+免费商品）
        boolean isGroupBuy = false;
        // Any wash/beauty selection makes the whole order a group-buy order, even when free
        // services are also selected.
        if (washBeautyServices != null && washBeautyServices.size() > 0) {
            isGroupBuy = true;
            for (OrderWashBeautyServiceModel item : washBeautyServices) {
                CreateRenewDepositProductModel model = new CreateRenewDepositProductModel();
                // Each selected item is sent as quantity one; the same product cannot be counted
                // twice here.
                model.num = "1";
                try {
                    // The price is divided by 100 and sent as a decimal string, e.g. 2500 becomes
                    // "25.0". If this throws, model.price is left unset and the item is still
                    // added.
                    double price = item.getPrice() / 100.0;
                    model.price = String.valueOf(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.name = String.valueOf(item.getProductName());
                model.pid = String.valueOf(item.getPid());
                //增加销售
                model.salesStrategyType = item.getSalesStrategyType();
                model.activityId = item.getActivityId();
                orderList.add(model);
            }
        }

        if (freeServices != null && freeServices.size() > 0) {
            for (OrderFreeProGiftConfigModel item : freeServices) {
                CreateRenewDepositProductModel model = new CreateRenewDepositProductModel();
                model.num = "1";
                try {
                    double price = item.getPrice() / 100.0;
                    model.price = String.valueOf(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.name = String.valueOf(item.getServiceName());
                // For free services the product id sent is the service id.
                model.pid = String.valueOf(item.getServiceId());
                orderList.add(model);
            }
        }

        submitJson.put("recId", recId);
        submitJson.put("orderList", orderList);
        // shopId is added only when an IBusinessOrderService is registered; otherwise the body
        // goes without it.
        if (ObjectUtil.checkNotNull(THServiceManager.get(IBusinessOrderService.class))) {
            submitJson.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        //传1洗车建单 createOrderSourceType
        submitJson.put("createOrderSourceType", 1);
        //安装类型 1ShopInstall 到店安装
        submitJson.put("orderInstallType", "1ShopInstall");
        // Order type and channel follow isGroupBuy. With only free services selected, the order is
        // sent as a normal order on the free-gift channel.
        if (isGroupBuy) {
            submitJson.put("orderType", "63门店美容团购");
            submitJson.put("channelType", "beautyGroup");
        } else {
            submitJson.put("orderType", "1普通");
            submitJson.put("channelType", "freeGift");
        }
        if (guideId > 0) {
            submitJson.put("shoppingGuideId", guideId);
        }
        if (!TextUtils.isEmpty(guideName)) {
            submitJson.put("shoppingGuideName", guideName);
        }
        JSONObject status = new JSONObject();
        status.put("submitted", true);
        submitJson.put("status", status);
        // The user fields are sent only once loadCustomerInfo has stored a result.
        if (ObjectUtil.checkNotNull(customerInfo)) {
            submitJson.put("userId", customerInfo.getUserId());
            submitJson.put("userName", customerInfo.getUserName());
            submitJson.put("userTel", customerInfo.getUserTel());
        }
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_CreateOrderNewV3);
        // Unlike loadCustomerInfo, this request sets no loading flag. Repeat taps are held back
        // only by the double-click check in the submit handler.
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int i, String s, String detail) {
                        THToast.getInstance().showTHToast(getActivity(), s);
                    }

                    @Override
                    public void success(String orderNo) {
                        // The success toast shows for any success response. Dismissing and
                        // notifying the caller happen only when an order number came back.
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "建单完成");
                        if (ObjectUtil.checkNotNull(orderNo)) {
                            dismiss();
                            if (dismissCallback != null) {
                                dismissCallback.onDialogDismissCallBack();
                            }
                        }
                    }
                }).build().postBody(submitJson);
    }

    /**
     * 前往验码核销
     */
    private void goVerifyCode() {
        // This dialog closes first. If no IBusinessOrderService is registered, nothing else
        // happens.
        dismiss();
        IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
        if (service != null) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            bundle.putString("channel", "washCar");
            bundle.putString("serviceId", serviceId);
            bundle.putString("nodeKey", nodeKey);
            // Tells the verification screen that the newer wash-car process is off for this entry
            // point.
            bundle.putBoolean("isOpenNewWashCarProcess", false);
            if (ObjectUtil.checkNotNull(customerInfo)) {
                bundle.putString("carPlate", customerInfo.getCarPlate());
            }
            service.goVerifyCodeV2Activity(bundle);
        }
    }

    /**
     * 获取用户信息、车辆信息
     */
    private void loadCustomerInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("recId", recId);
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.getUserInfoByRecId);
        // Shows a loading indicator. On failure only a toast appears and customerInfo stays as it
        // was.
        THHttpPlatFormRequest.builder(getActivity(), url)
                .loading(true)
                .params(map)
                .response(new THHttpPlatFormResponse<OrderArriveCustomerBaseInfo>() {
                    @Override
                    public void failed(int i, String s, String detail) {
                        THToast.getInstance().showFailIconTHToast(getActivity(), s);
                    }

                    @Override
                    public void success(OrderArriveCustomerBaseInfo info) {
                        if (ObjectUtil.checkNotNull(info)) {
                            customerInfo = info;
                        }
                    }
                }).build().get();
    }


    private void setupViewPager() {
        // Each call fills this list with two new fragments.
        if (ObjectUtil.checkNull(fragments)) {
            fragments = new ArrayList<>();
        }
        fragments.clear();

        // Both fragments get the same recId. Their callbacks write to the shared selection fields,
        // so the two tabs together make up one order.
        WashBeautyServiceFragment washBeautyServiceFragment = new WashBeautyServiceFragment();
        washBeautyServiceFragment.setRecId(recId);
        washBeautyServiceFragment.setWashBeautyServiceListener(new WashBeautyCallback() {
            @Override
            public void onWashBeautyDataCallBack(List<OrderWashBeautyServiceModel> list) {
                washBeautyServices = list;
                updateSubmitButton();
            }
        });
        fragments.add(washBeautyServiceFragment);

        FreeServiceFragment freeServiceFragment = new FreeServiceFragment();
        freeServiceFragment.setRecId(recId);
        freeServiceFragment.setFreeServiceListener(new FreeServiceCallback() {
            @Override
            public void onFreeServiceDataCallBack(List<OrderFreeProGiftConfigModel> list) {
                freeServices = list;
                updateSubmitButton();
            }
        });
        fragments.add(freeServiceFragment);

        // Uses the child fragment manager so the pages belong to this dialog. The titles must
        // already be filled, which bindData does just before calling here.
        pagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.setTitle(titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps the segment control in step when the user swipes. The segment's own select
        // listener moves the pager the other way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against running before bindData has assigned the segment view.
                if (segmentView != null) {
                    segmentView.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reports the load time under this dialog's page path.
     */
    private static void trackPagePerformance(long spend) {
        SensorBuryData.trackPagePerformanceMonitor("/order/carWashCreateOrder", spend);
    }

    @Override
    protected void bindData(ViewHolder holder) {
        // With no holder there are no views to bind, so the method only logs and returns.
        if (ObjectUtil.checkNull(holder)) {
            Logger2.e("NewCreateOrderDialog", "洗车-创建订单 bindData error!");
            return;
        }

        // A missing recId closes the dialog at once and records a tracking event. No request or
        // view setup runs.
        if (TextUtils.isEmpty(recId)) {
            dismiss();
            SensorBuryData.trackClickElement("new_create_order_dialog", "/wash/create/order/dialog", "洗车-创建订单 关键数据缺失 !", "");
            return;
        }
        performanceMonitor = new LoadEndNotifier();
        performanceMonitor.setLoadEndListener(spend -> trackPagePerformance(spend));
        // Fired before any views are bound. The result arrives later and only fills customerInfo.
        loadCustomerInfo();
        chooseGuideText = (THTextView) holder.getView(R.id.tv_docwc_choose_guide_man);
        // Restores a guide chosen earlier, so rebinding keeps the picked name on screen.
        if (ObjectUtil.checkNotNull(guideName) && guideId > 0) {
            chooseGuideText.setText(guideName);
        }
        chooseGuideText.setOnClickListener(v -> {
            // The picker opens only while attached to an activity and outside the double-click
            // window. Its result returns through employeeRequestCode.
            if (getActivity() != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.tv_docwc_choose_guide_man)) {
                SensorBuryData.trackClickElement("choose_guide_man", "/order/carWashChooseGuideMan", "新建订单-选择导购员", "clickElement");
                Intent intent = new Intent(getActivity(), TireOrderEmployeeDispatchActivity.class);
                intent.putExtra("dispatchType", 4);
                startActivityForResult(intent, employeeRequestCode);
            }
            // Auto-tracking records every click, including ones the guard ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ((THTextView) holder.getView(R.id.tv_docwc_close)).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        segmentView = (THSegmentView) holder.getView(R.id.sv_docwc_segment_service);

        shadowView = (ImageView) holder.getView(R.id.iv_docwc_shadow);

        submitButton = (THButton) holder.getView(R.id.btn_docwc_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            private void onSubmit() {
                submitOrder();
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both the enabled state and the double-click window must pass before the submit
                // check runs.
                if (submitButton.isButtonEnable() && !FastDoubleClickUtils.isFastDoubleClick(R.id.btn_docwc_submit)) {
                    SensorBuryData.trackClickElement("create_order_submit", "/order/carWashSubmit", "新建订单-确认建单", "clickElement");
                    // submitOrder runs only through the callback given to
                    // JudgeOrderCreateHelper.judgeOrderCreate.
                    JudgeOrderCreateHelper.getInstance().judgeOrderCreate(getActivity(), recId, () -> onSubmit());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        segmentView.setOnSelectListener(new THSegmentView.SelectListener() {
            @Override
            public void onSelect(int oldPosition, int newPosition) {
                // Segment index 0 maps to the wash/beauty page and 1 to the free-service page;
                // other indexes do nothing.
                switch (newPosition) {
                    case 0:
                        Logger2.i("NewCreateOrderDialog", "洗美服务");
                        SensorBuryData.trackClickElement("wash_beauty_service", "/order/carWashWashBeautyService", "新建订单-洗美服务", "clickElement");
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        Logger2.i("NewCreateOrderDialog", "免费服务");
                        SensorBuryData.trackClickElement("free_service", "/order/carWashFreeService", "新建订单-免费服务", "clickElement");
                        viewPager.setCurrentItem(1);
                    default:
                        break;
                }
            }
        });

        ((THTextButton) holder.getView(R.id.tb_docwc_scan_code)).setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tb_docwc_scan_code)) {
                Logger2.e("NewCreateOrderDialog", "验码核销 快速点击拦截");
                SensorBuryData.trackClickElement("scan_code", "/order/carWashScanCode", "新建订单-验码核销", "clickElement");
                // The scan path goes through the same JudgeOrderCreateHelper check before asking
                // the server whether an order can be bound.
                JudgeOrderCreateHelper.getInstance().judgeOrderCreate(getActivity(), recId, () -> queryCanBindOrder());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Assigned before setupViewPager, which needs it for the adapter and the page listener.
        viewPager = (ViewPager) holder.getView(R.id.vp_docwc_service_viewPager);
        String[] array_title = {"洗美服务", "免费服务"};
        // Cleared first so that binding again does not append a second pair of titles.
        titles.clear();
        Collections.addAll(titles, array_title);
        setupViewPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the employee picker request is handled; cancels and other requests
        // leave the guide unchanged.
        if (resultCode != Activity.RESULT_OK || requestCode != employeeRequestCode) return;
        if (data == null) {
            return;
        }
        guideName = data.getStringExtra("employeeName");
        // Defaults to 0 when the extra is missing. submitOrder then leaves out shoppingGuideId but
        // still sends the name if present.
        guideId = data.getIntExtra("employeeId", 0);
        if (chooseGuideText != null) {
            chooseGuideText.setText(guideName);
        }
    }

    /**
     * Stores the visit keys and the dismiss callback. Call this before the dialog is shown,
     * because bindData reads recId.
     */
    public void setData(Activity activity, String recId, String serviceId, String nodeKey, DialogDismissCallback dismissCallback) {
        this.activity = activity;
        this.recId = recId;
        this.serviceId = serviceId;
        this.nodeKey = nodeKey;
        this.dismissCallback = dismissCallback;
    }

}
