/*
 * Shows one order's insurance photo slots and its related orders, lets the user take, check and
 * delete photos, and posts the result back to the shop gateway. onCreate reads the order id and
 * customer info from the intent, binds the views, then loadPhotoList fills imgList, the
 * related-order grid, the edit flag and the watermark text. Tapping an add slot records
 * pendingPhotoIndex and needVerify, requests permissions and opens the camera; the camera result
 * goes to the verify screen, whose result writes the photo path into the pending slot.
 * photoChanged is set by a delete or an accepted photo and cleared on every reload; it drives the
 * submit button, the back prompt and the refresh confirmation.
 */
package com.dortemex.android.business.order.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.insurance.adapter.InsurancePhotoAdapter;
import com.dortemex.android.business.order.insurance.adapter.InsuranceRelatedOrderAdapter;
import com.dortemex.android.business.order.insurance.model.InsuranceImgModel;
import com.dortemex.android.business.order.insurance.model.InsuranceRelatedOrderModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.TakePhotoVerticalActivity;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险拍照Activity
 *
 */
@Route(path = "/order/insurance")
public class InsuranceOperatePhotoActivity extends TuhuShopBaseActivity {

    /**
     * Read from the intent extras, defaulting to "0" when the key is absent; stays null if the
     * intent has no extras. It is sent with both requests and stamped onto every image before
     * saving.
     */
    private String orderId;
    /**
     * Null when the intent carries no extras, in which case initView leaves the header views as
     * laid out.
     */
    private OrderUserInfoModel userInfo;

    /**
     * Starts empty, so the checks in updateSubmitButton and onUploadClick find nothing before the
     * first load. Each successful load replaces it. Click positions from photoAdapter index
     * straight into it, which relies on the adapter showing imgList in the same order.
     */
    private List<InsuranceImgModel> imgList = new ArrayList<>();
    private InsurancePhotoAdapter photoAdapter;

    private InsuranceRelatedOrderAdapter relatedOrderAdapter;

    /**
     * Taken from the response's editFlag and false until the first load. It gates adding and
     * deleting photos and the visibility of the bottom buttons.
     */
    private boolean editable;

    private CardView relatedOrderCard;
    private LinearLayout bottomBtnLayout;

    private THButton commitButton;

    /**
     * True once a photo was deleted or a verified photo was stored in a slot, and reset to false
     * after each load.
     */
    private boolean photoChanged;

    private ShowExampleImgDialog exampleImgDialog;

    /**
     * With nothing changed, or an empty list, it closes at once. Otherwise it asks the user: a
     * required slot cleared this session gives a warn-and-leave dialog, and anything else gives a
     * save-or-discard dialog.
     */
    private void back() {
        if (!photoChanged) {
            finishTransparent();
            return;
        }

        if (ObjectUtil.checkNull(imgList)) {
            // 列表为空，直接退出
            finishTransparent();
            return;
        }

        // Only slots edited this session (editPic) with no url and isRequired equal to 1 count. A
        // required slot that was empty when loaded but never touched does not trigger the warning.
        boolean necessaryInfoMissed = false;
        for (InsuranceImgModel item : imgList) {
            if (ObjectUtil.checkNotNull(item) && item.isEditPic() && ObjectUtil.checkNull(item.getUrl())) {
                if (item.getIsRequired() == 1) {
                    necessaryInfoMissed = true;
                    break;
                }
            }
        }

        if (necessaryInfoMissed) {
            THDialogHelper2.showTHDialog(this,
                    "提示",
                    "请上传图片，若返回将保留初始图片",
                    "取消",
                    new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel btn) {
                            dialog.dismiss();
                        }
                    },
                    "确认",
                    new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel btn) {
                            // Leaves without saving, so the server keeps the pictures it had
                            // before.
                            dialog.dismiss();
                            finishTransparent();
                        }
                    }
            );
        } else {
            THDialogHelper2.showTHDialog(this,
                    "提示",
                    "是否保存图片?",
                    "不保存",
                    new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel btn) {
                            dialog.dismiss();
                            // 返回
                            finishTransparent();
                        }
                    },
                    "保存",
                    new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel btn) {
                            // Passing true makes a successful save show a toast and close the
                            // screen directly instead of the success dialog. If the save fails,
                            // only the error toast appears and the screen stays open.
                            dialog.dismiss();
                            // 保存
                            saveInsurancePictures(true);
                        }
                    });
        }
    }


    /**
     * Reuses one dialog for both the sample image and an enlarged taken photo. If it is already
     * showing, only its image url is swapped.
     */
    private void showExampleImg(String exampleImgUrl) {
        if (exampleImgDialog == null) {
            exampleImgDialog = new ShowExampleImgDialog(this);
        }
        exampleImgDialog.setImgUrl(exampleImgUrl);
        if (!exampleImgDialog.isShowing()) {
            exampleImgDialog.show();
        }
    }

    /**
     * 刷新提交按钮状态
     */
    private void updateSubmitButton() {
        // Starts from photoChanged, so an unchanged list keeps the button disabled. Any required
        // slot with an empty url also disables it. Example: three slots, changed, one required
        // slot empty → disabled.
        boolean shouldEnable = photoChanged;

        for (InsuranceImgModel item : imgList) {
            if (item.getIsRequired() == 1 && TextUtils.isEmpty(item.getUrl())) {
                shouldEnable = false;
                break;
            }
        }

        commitButton.setButtonEnable(shouldEnable);
    }

    /**
     * 加载照片列表
     */
    private void loadPhotoList() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("orderId", orderId);

        // The endpoint is the gateway host followed by a path kept in a string resource.
        String url = AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.order_get_insurance_picture_list);

        THHttpPlatFormRequest request = THHttpPlatFormRequest
                .builder(InsuranceOperatePhotoActivity.this, url)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String msg, String originMessage) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String s) {
                        try {
                            // The response is handled in order: related orders, edit flag, photos
                            // and watermark, then the submit button.
                            JSONObject originObj = new JSONObject(s);

                            // 1. 解析关联订单列表
                            List<InsuranceRelatedOrderModel> relatedOrderList = JSON.parseArray(
                                    originObj.optString("orderList"), InsuranceRelatedOrderModel.class);
                            // A null or empty related-order list hides the whole card.
                            relatedOrderAdapter.setNewData(relatedOrderList);
                            if (relatedOrderList == null || relatedOrderList.isEmpty()) {
                                relatedOrderCard.setVisibility(View.GONE);
                            } else {
                                relatedOrderCard.setVisibility(View.VISIBLE);
                            }

                            // 2. 判断当前页面是否可编辑
                            editable = originObj.optBoolean("editFlag");
                            // optBoolean yields false when editFlag is missing, which hides the
                            // bottom buttons.
                            if (editable) {
                                bottomBtnLayout.setVisibility(View.VISIBLE);
                            } else {
                                bottomBtnLayout.setVisibility(View.GONE);
                            }

                            // 3. 解析并显示保险照片信息
                            imgList = JSON.parseArray(originObj.optString("insurancePictureList"),
                                    InsuranceImgModel.class);
                            // 水印文本信息
                            waterMarks = originObj.optString("waterMarks");
                            // imgList and waterMarks are replaced before the adapter refresh. The
                            // watermark text is later forwarded to the verify screen with each new
                            // photo.
                            photoAdapter.setCanEdit(editable);
                            photoAdapter.setNewData(imgList);
                            // The list now matches the server, so any local edits are dropped.
                            // This is why refresh asks for confirmation first when photoChanged is
                            // true.
                            photoChanged = false;

                            // 4. 刷新提交按钮状态
                            updateSubmitButton();
                        } catch (JSONException e) {
                            // A malformed body is logged and reported to the usability tracker
                            // when that service is registered. Fields already set earlier in this
                            // callback keep their new values.
                            e.printStackTrace();

                            ITrackUsabilityDispatch service = THServiceManager
                                    .get(ITrackUsabilityDispatch.class);
                            if (service != null) {
                                service.trackCodeError(e, "");
                            }
                        }
                    }

                }).build();
        // Sends the GET with orderId. Results arrive only through the callbacks above.
        request.get();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Order matters: initView reads userInfo, so the intent is parsed first. The load callback
        // uses the adapters and views that initView creates, so the load comes last.
        setContentView(R.layout.activity_insurance_operate_photo);
        initTitleBar();
        initIntentData();
        initView();
        loadPhotoList();
    }

    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("orderId", "0");
            // From the Flutter path, the info arrives as a JSON string. When a masked phone is
            // present, userTel is copied into the encrypted-phone field. Otherwise the extra is
            // cast directly to the model.
            if (getIntent().getBooleanExtra("isFromFlutter", false)) {
                // 如果是上个页面来自 flutter，则需要解析用户信息并赋值加密手机号字段
                String stringExtra = getIntent().getStringExtra("orderUserInfo");
                userInfo = JSON.parseObject(stringExtra, OrderUserInfoModel.class);
                if (ObjectUtil.checkNotNull(userInfo.getMaskUserTel())) {
                    userInfo.setUserEncryptTel(userInfo.getUserTel());
                }
            } else {
                userInfo = (OrderUserInfoModel) getIntent().getExtras().get("orderUserInfo");
            }
        }
    }

    private void initTitleBar() {
        View titlebar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titlebar);
        titleBarViews.titleView.setText("保险拍照");

        // 返回
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The title-bar back arrow goes through back(), so the save and discard prompts apply to
        // it.
        titleBarViews.backContainer.setOnClickListener(v -> onBackClick(v));

        // 刷新
        titleBarViews.tvText.setText("刷新");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setOnClickListener(v -> onRefreshClick(v));
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        back();
        // The click is reported to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        // The refresh click is recorded before the check, whichever branch follows.
        SensorBuryData.trackClickElement("refresh_click", "/order/detail/insurancePhotos", "保险拍照详情 - 刷新", "");
        // Reloading resets imgList and photoChanged, so unsaved photos would be lost. The user
        // confirms first only when there is something to lose.
        if (photoChanged) {
            THDialogHelper.showDialog(
                    InsuranceOperatePhotoActivity.this,
                    "提示",
                    "点击后当前上传照片操作失效，请确认是否需要刷新。",
                    "确定",
                    dialog -> {
                        dialog.dismiss();
                        loadPhotoList();
                    },
                    "取消",
                    dialog -> {
                        dialog.dismiss();
                    }
            );
        } else {
            loadPhotoList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        ImageView carLogo = findViewById(R.id.iv_car_logo);
        TextView carBrand = findViewById(R.id.tv_car_brand);
        TextView layoutSliver = findViewById(R.id.tv_sales_name);
        TextView carOwner = findViewById(R.id.tv_car_owner);
        TextView carNum = findViewById(R.id.tv_car_num);
        TextView carOwnerPhone = findViewById(R.id.tv_car_owner_phone);
        LinearLayout carOwnerPhoneLL = findViewById(R.id.ll_car_owner_phone);

        relatedOrderCard = findViewById(R.id.cv_related_order);
        bottomBtnLayout = findViewById(R.id.ll_bottom_btn);

        ImageView relatedOrderLabel = findViewById(R.id.iv_order_notice);
        // Info dialog explaining that split insurance orders share one set of photos, which is why
        // saving includes every related order id.
        relatedOrderLabel.setOnClickListener(v -> {
            THDialogHelper.showOneButtonDialog(
                    InsuranceOperatePhotoActivity.this,
                    "关联订单",
                    "保险订单存在拆单的情况，关联订单所需的保险照片要求一致，仅需上传一次，请知悉。",
                    "我知道了",
                    false,
                    dialog -> {
                        dialog.dismiss();
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each header field falls back to "--" when empty. The owner name tries userName, then
        // name. The phone tries maskUserTel, then userMaskTel, then userTel.
        if (userInfo != null) {
            // 1、车辆LOGO
            if (TextUtils.isEmpty(userInfo.getBrandIconUrl())) {
                carLogo.setImageResource(R.drawable.business_order_icon_default_car_brand_logo);
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(carLogo, userInfo.getBrandIconUrl());
            }

            // 2、车辆名称
            carBrand.setText(userInfo.getVehicle());

            // 3、 业务经理
            layoutSliver.setText(TextUtils.isEmpty(userInfo.getSalesName()) ? "--" : userInfo.getSalesName());

            // 4、车牌号
            carPlate = userInfo.getCarPlate();
            // carPlate is kept in a field because needVerify and the verify screen both use it
            // later. It stays "" when userInfo is null.
            carNum.setText(TextUtils.isEmpty(carPlate) ? "--" : carPlate);

            // 5、车主姓名
            if (ObjectUtil.checkNotNull(userInfo.getUserName())) {
                carOwner.setText(userInfo.getUserName());
            } else if (ObjectUtil.checkNotNull(userInfo.getName())) {
                carOwner.setText(userInfo.getName());
            } else {
                carOwner.setText("--");
            }

            // 6、手机号
            if (ObjectUtil.checkNotNull(userInfo.getMaskUserTel())) {
                carOwnerPhone.setText(userInfo.getMaskUserTel());
            } else if (ObjectUtil.checkNotNull(userInfo.getUserMaskTel())) {
                carOwnerPhone.setText(userInfo.getUserMaskTel());
            } else if (ObjectUtil.checkNotNull(userInfo.getUserTel())) {
                carOwnerPhone.setText(userInfo.getUserTel());
            } else {
                carOwnerPhone.setText( "--");
            }
        }

        RecyclerView photoList = findViewById(R.id.rv_photo_list);
        // Vertical scrolling is turned off, so this list does not scroll on its own.
        photoList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        photoAdapter = new InsurancePhotoAdapter();
        // One child-click listener dispatches on the clicked view's id: add photo, sample image,
        // enlarge photo, or delete.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_add_photo) {
                // needVerify is true only when the plate is known (not empty and not "无") and the
                // slot code is engineOilIn or engineOilOut. Example: plate "无" with code
                // engineOilIn gives false. The index is remembered so the verify result can be
                // written back into the right slot.
                if (editable) {
                    // 发起拍照
                    needVerify = !(TextUtils.equals("无", carPlate) || TextUtils.isEmpty(carPlate))
                            && (TextUtils.equals("engineOilIn", photoAdapter.getData().get(position).getCode())
                            || TextUtils.equals("engineOilOut",
                            photoAdapter.getData().get(position).getCode()));
                    // 记录点击索引
                    pendingPhotoIndex = position;
                    openCamera();
                } else {
                    showToast("不可编辑");
                }

            } else if (view.getId() == R.id.fl_example_img) {
                // 显示保险照片示例弹窗
                showExampleImg(photoAdapter.getData().get(position).getDemoUrl());
            } else if (view.getId() == R.id.iv_show_img) {
                // 放大展示
                showExampleImg(photoAdapter.getData().get(position).getUrl());
            } else if (view.getId() == R.id.delete_img) {
                // 删除图片
                if (editable) {
                    // Clearing the url with editPic set means back() treats the slot as edited but
                    // missing. The list and the button state are then refreshed.
                    photoChanged = true;
                    imgList.get(position).setUrl("");
                    imgList.get(position).setEditPic(true);
                    photoAdapter.setNewData(imgList);
                    updateSubmitButton();
                } else {
                    showToast("不可删除");
                }
            }
        });
        photoList.setAdapter(photoAdapter);

        RecyclerView relatedOrderListView = findViewById(R.id.rv_related_order);
        // Related orders are shown three per row with vertical scrolling turned off.
        relatedOrderListView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        relatedOrderAdapter = new InsuranceRelatedOrderAdapter();
        relatedOrderAdapter.setOnItemClickListener(this::onRelatedOrderClick);
        relatedOrderListView.setAdapter(relatedOrderAdapter);

        commitButton = findViewById(R.id.bt_aiop_commit);
        commitButton.setOnClickListener(this::onUploadClick);

    }

    private void onRelatedOrderClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Opens the detail screen for the tapped related order by its order number.
        InsuranceRelatedOrderModel item = relatedOrderAdapter.getData().get(position);
        OrderStatusUtils.openOrderDetail(InsuranceOperatePhotoActivity.this, item.getOrderNo());
    }

    @SensorsDataInstrumented
    private void onUploadClick(View v) {
        SensorBuryData.trackClickElement("upload_click", "/order/detail/insurancePhotos", "保险拍照详情 - 上传", "");
        // The first required slot with an empty url shows the missing-photo dialog and stops. The
        // click is still reported before returning.
        for (InsuranceImgModel item : imgList) {
            if (item.getIsRequired() == 1 && TextUtils.isEmpty(item.getUrl())) {
                THDialogHelper.showOneButtonDialog(
                        InsuranceOperatePhotoActivity.this,
                        "缺失图片",
                        "照片未全部上传，请上传后再提交，谢谢。",
                        "确认",
                        false,
                        dialog -> {
                            dialog.dismiss();
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        // The confirm dialog appears only after changes. With all slots filled and nothing
        // changed, the click does nothing more.
        if (photoChanged) {
            // 弹出二次确认
            THDialogHelper.showDialog(
                    InsuranceOperatePhotoActivity.this,
                    "确认提交",
                    "照片上传后，保险公司会尽快审核，请知悉。",
                    "确认提交",
                    dialog -> {
                        // 点击确认提交
                        saveAndShowResult();
                        // The save is only started here; its result comes through the request
                        // callbacks, so dismissing right after is fine.
                        dialog.dismiss();
                    },
                    "取消",
                    dialog -> {
                        dialog.dismiss();
                    }
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveAndShowResult() {
        // false makes a successful save show a confirmation dialog, then return RESULT_OK and
        // close.
        saveInsurancePictures(false);
    }

    private void saveInsurancePictures(boolean back) {
        // 构造最终入参
        for (int i = 0; i < imgList.size(); i++) {
            // Every image, including those from related orders, is stamped with the current order
            // id.
            imgList.get(i).setOrderId(orderId);
        }

        // The body carries the full image list under insurancePictureBO, plus orderIdList and,
        // when available, shopId.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("insurancePictureBO", imgList);

        JSONArray orderIdList = new JSONArray();
        // The current order comes first, followed by each related order's id, with no
        // de-duplication.
        orderIdList.add(orderId);
        for (InsuranceRelatedOrderModel item : relatedOrderAdapter.getData()) {
            orderIdList.add(item.getOrderId());
        }
        params.put("orderIdList", orderIdList);

        // If the order service is not registered, shopId is left out of the body.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }

        // 保存保险照片
        String url = AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.order_save_picture_list);

        // loading(true) shows the platform loading indicator while the POST runs.
        THHttpPlatFormRequest request = THHttpPlatFormRequest
                .builder(InsuranceOperatePhotoActivity.this, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {

                    // Runs from the success dialog's button: it closes the dialog, reports
                    // RESULT_OK to the caller and finishes.
                    private void finishAfterSave(BaseDialog dialog) {
                        dialog.dismiss();

                        setResult(RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String msg, String originMessage) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String s) {
                        // back is captured from the enclosing call and picks a toast-and-close
                        // path or a dialog-then-close path.
                        if (back) {
                            showToast("保存成功");
                            setResult(RESULT_OK);
                            finishTransparent();
                        } else {
                            THDialogHelper.showOneButtonDialog(
                                    InsuranceOperatePhotoActivity.this,
                                    "提示",
                                    "保险照片上传成功",
                                    "我知道了",
                                    false,
                                    this::finishAfterSave);
                        }
                    }

                }).build();
        request.postBody(params);
    }

    /**
     * The raw camera file goes to the verify screen together with the plate, needVerify and the
     * watermark text. Its result comes back under VERIFY_REQUEST_CODE.
     */
    public void onTakePhotoSuccess(String path) {
        // open verify and mark page
        Intent intent = new Intent(this, InsurancePhotoVerifyAndMarkActivity.class);
        intent.putExtra("photoPath", path);
        intent.putExtra("carPlate", carPlate);
        intent.putExtra("needVerify", needVerify);
        intent.putExtra("waterMarks", waterMarks);
        startActivityForResult(intent, VERIFY_REQUEST_CODE);
        openTransparent();
    }


    /**
     * These codes tell the two results apart in onActivityResult. The camera code also serves as
     * the permission request code.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 9001;
    private final int VERIFY_REQUEST_CODE = 9090;
    private String carPlate = "";
    /**
     * -1 means no slot has been chosen yet; a verify result is then not written into any slot.
     */
    private int pendingPhotoIndex = -1;
    private boolean needVerify;
    private String waterMarks;

    /**
     * Opens the system app-details settings page for this package. Any exception from starting it
     * is printed and swallowed.
     */
    public static void openAppSettings(Context pActivity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", pActivity.getPackageName(), null));

        try {
            pActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four permissions must be granted before the camera activity starts. If the user refuses,
     * a toast appears and the app settings page opens. Errors are printed and swallowed.
     */
    private void openCamera() {
        try {
            PermissionRequester.request(this,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, TAKE_PHOTO_REQUEST_CODE,
                    "该操作需要拍照、读写存储权限和电话权限",
                    new PermissionResultListener() {
                        @Override
                        public void onHasPermission() {
                            startActivityForResult(new Intent(InsuranceOperatePhotoActivity.this,
                                            TakePhotoVerticalActivity.class),
                                    TAKE_PHOTO_REQUEST_CODE);
                        }

                        @Override
                        public void onUserCancelPermission(String... permissions) {
                            THToast.getInstance().showTHToast(InsuranceOperatePhotoActivity.this,
                                    "您拒绝了权限，将前往手机设置开启");
                            InsuranceOperatePhotoActivity.openAppSettings(InsuranceOperatePhotoActivity.this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers entirely to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture or verify leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VERIFY_REQUEST_CODE) {
                // set info to specific item

                photoChanged = true;
                // The verify screen returns the stored path and whether the car matched; a missing
                // isSameCar counts as matched. A mismatch sets the slot's exception flag to 1,
                // otherwise to 0.
                String photoPath = data.getExtras().getString("path", "");
                boolean isMatched = data.getExtras().getBoolean("isSameCar", true);
                if (pendingPhotoIndex >= 0) {
                    imgList.get(pendingPhotoIndex).setUrl(photoPath);
                    imgList.get(pendingPhotoIndex).setEditPic(true);
                    imgList.get(pendingPhotoIndex).setException(isMatched ? 0 : 1);
                    photoAdapter.setNewData(imgList);
                    updateSubmitButton();
                }

            } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                // The camera returns the file path under "img", which is then passed on to the
                // verify step.
                onTakePhotoSuccess(data.getExtras().getString("img", ""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // When the activity is destroyed without finishing, such as on a configuration change, a
        // showing example dialog is dismissed before its window goes away.
        if (!isFinishing()) {
            if (exampleImgDialog != null && exampleImgDialog.isShowing()) {
                exampleImgDialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
