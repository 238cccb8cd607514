/*
 * Shows one return task for an order and lets the user add or delete handover photos for it.
 * onCreate reads orderNo, orderId and orderBackTaskId from the intent extras, then builds the
 * title bar and two non-scrolling lists. Every onResume posts a detail request that fills the
 * product and picture adapters and sets couldUploadImage, which drives the submit button. The
 * submit button passes through a camera and storage permission check to a capture activity. The
 * returned photo path goes to an upload activity, and returning from it triggers onResume, so the
 * detail reloads. Deleting a picture asks for confirmation, posts a delete, then reloads.
 */
package com.dortemex.android.business.order.needbackv2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.needbackv2.adapter.OrderNeedBackPicInfoAdapter;
import com.dortemex.android.business.order.needbackv2.adapter.OrderNeedBackProductInfoAdapter;
import com.dortemex.android.business.order.needbackv2.model.OrderBackEnterWareHouseProductsModel;
import com.dortemex.android.business.order.needbackv2.model.OrderBackImageDetailsModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;

import java.util.List;

import org.json.JSONException;

import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

public class OrderNeedBackDetailActivity extends TuhuShopBaseActivity {
    /**
     * 拍照请求code
     */
    private final int REQUEST_CAMERA = 0x29a;


    /**
     * Read from the intent extras, defaulting to an empty string when the key is absent, and left
     * null when the intent has no extras at all; sent with the detail request and forwarded to the
     * upload activity.
     */
    private String orderBackTaskId;

    /**
     * 产品适配器
     */
    private OrderNeedBackProductInfoAdapter productAdapter;
    /**
     * Click handlers use positions in this adapter's current data to find the picture's pkid and
     * URL, so that data must match what is on screen.
     */
    private OrderNeedBackPicInfoAdapter picAdapter;

    private THButton submitButton;
    private TextView orderNoText;
    private LinearLayout picInfoTitleLayout;
    private RecyclerView backPhotosView;

    //是否可以上传图片
    private boolean couldUploadImage;

    /**
     * Created on first use in showExampleImage, reused afterwards, and dismissed in onDestroy if
     * still showing.
     */
    private ShowExampleImgDialog exampleImgDialog;

    /**
     * Shown as the prefix of the order number text and used to open the order detail when that
     * text is tapped.
     */
    private String orderNo;

    private String orderId;

    /**
     * One dialog instance serves every preview: the URL is replaced on each call and show is
     * called only when the dialog is hidden, so a second tap while open just swaps the image.
     */
    private void showExampleImage(String imgUrl) {
        if (exampleImgDialog == null) {
            exampleImgDialog = new ShowExampleImgDialog(this);
        }
        exampleImgDialog.setImgUrl(imgUrl);

        if (!exampleImgDialog.isShowing()) {
            exampleImgDialog.show();
        }
    }

    private void deleteBackPic(int id) {

        // The body carries the picture's pkid as orderBackPictureId; shopId is added only when an
        // order service is registered, otherwise the request goes without it.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderBackPictureId", id);

        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            jsonObject.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The endpoint is the gateway host joined with a path kept in a string resource; the
        // detail request below builds its URL the same way.
        THHttpPlatFormRequest.builder(this, OrderStatusUtils.getYeWuGateWayHost() + getResources().getString(R.string.Order_API_DeleteOrderPics))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String errorInfo) {
                        showToast(message);

                    }

                    @Override
                    public void success(String string) {

                        showToast("删除成功");
                        // Reloading after success refreshes the picture list from the server
                        // instead of removing the row locally.
                        loadBackDetail();

                    }
                }).build().postBody(jsonObject);
    }


    /**
     * No result is awaited here; when the upload screen closes, onResume reloads the detail and
     * the new picture appears.
     */
    private void openUploadPicActivity(String path) {
        Intent intent = new Intent(this, OrderNeedBackUploadPicActivity.class);
        intent.putExtra("imgUrl", path);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderBackTaskId", orderBackTaskId);
        startActivity(intent);
        openTransparent();
    }


    /**
     * Called from onResume and after each successful delete; the request carries orderId and
     * orderBackTaskId.
     */
    private void loadBackDetail() {

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("orderBackTaskId", orderBackTaskId);
        THHttpPlatFormRequest.builder(this, OrderStatusUtils.getYeWuGateWayHost() + getResources().getString(R.string.Order_API_GetOrderBackTaskDetail))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String errorInfo) {
                        showToast(message);
                    }

                    @Override
                    public void success(String string) {
                        try {
                            // The top-level fields are read with org.json and the two arrays with
                            // fastjson; the null and empty checks below treat a missing or empty
                            // image list the same way.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                            String productsJson = jsonObject.optString("orderBackProducts");
                            List<OrderBackEnterWareHouseProductsModel> pageModels = JSON.parseArray(productsJson, OrderBackEnterWareHouseProductsModel.class);

                            String imagesJson = jsonObject.optString("orderBackImageDetails");
                            List<OrderBackImageDetailsModel> models = JSON.parseArray(imagesJson, OrderBackImageDetailsModel.class);

                            productAdapter.setNewData(pageModels);
                            picAdapter.setNewData(models);

                            // optString gives an empty string for an absent key, so with orderNo
                            // "A1" and no after-sale number the text is just "A1".
                            orderNoText.setText(String.format("%s%s", orderNo, jsonObject.optString("afterSaleOrderNoStr") != null ? jsonObject.optString("afterSaleOrderNoStr") : ""));

                            // The picture title and list are hidden together when there are no
                            // images and shown together otherwise.
                            if (models == null || models.isEmpty()) {
                                picInfoTitleLayout.setVisibility(View.GONE);
                                backPhotosView.setVisibility(View.GONE);
                            } else {
                                picInfoTitleLayout.setVisibility(View.VISIBLE);
                                backPhotosView.setVisibility(View.VISIBLE);
                            }

                            // optBoolean returns false when the key is missing, which disables the
                            // submit button.
                            couldUploadImage = jsonObject.optBoolean("couldUploadImage");
                            updateSubmitButton();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).build().postBody(jsonObject);
    }

    /**
     * The dialog is dismissed first. The position is the one captured at click time, so the
     * adapter data must not have been reloaded before the user confirms.
     */
    private void confirmDeletePic(int position, BaseDialog dialog) {
        dialog.dismiss();
        OrderBackImageDetailsModel pictureModel = picAdapter.getData().get(position);

        deleteBackPic(pictureModel.getPkid());
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Dispatches by child view id: the delete icon opens a confirmation dialog, the image opens a
     * preview only when its URL is not empty, and any other child is ignored.
     */
    private void onBackPicChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.iv_delete) {
            THDialogHelper.showDialog(
                    OrderNeedBackDetailActivity.this,
                    "提示",
                    "确认删除吗?",
                    false,
                    "确认删除",
                    v -> confirmDeletePic(position, v),
                    "取消",
                    v -> dismissDialog(v));
        } else if (view.getId() == R.id.iv_back_product_img) {
            if (!TextUtils.isEmpty(picAdapter.getData().get(position).getPicUrl())) {
                showExampleImage(picAdapter.getData().get(position).getPicUrl());
            }
        }
    }

    /**
     * Enabled state mirrors couldUploadImage from the latest detail response.
     */
    @SuppressLint("ResourceType")
    private void updateSubmitButton() {
        submitButton.setButtonEnable(couldUploadImage);
    }

    /**
     * Opens the capture screen once camera and storage access are granted; if the user cancels the
     * request, nothing happens.
     */
    private void checkCameraPermission() {
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                openTakeCapture();
            }

            @Override
            public void onUserCancelPermission(String... strings) {

            }
        });
    }

    /**
     * The result comes back to onActivityResult under REQUEST_CAMERA, carrying the picture
     * location in the "photo_path" extra.
     */
    private void openTakeCapture() {
        Intent intent = new Intent(OrderNeedBackDetailActivity.this, TakeCaptureActivity.class);
        intent.putExtra("name", "退货交接照片");
        intent.putExtra("needAlbum", true);
        intent.putExtra("needLight", false);
        intent.putExtra("needWater", false);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews itemViews = new TitleBarViews(titleBarRef);
        itemViews.titleView.setText("退回详情");
        itemViews.backContainer.setVisibility(View.VISIBLE);
        itemViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(itemViews.statusBarView,  R.color.th_color_white);
    }

    private void initView() {

        orderNoText = findViewById(R.id.tv_order_no);
        // Opens the order detail by orderNo, not by orderId.
        orderNoText.setOnClickListener(v -> {
            OrderStatusUtils.openOrderDetail(this, orderNo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        submitButton = findViewById(R.id.bt_aonbd_submit);
        // The click handler checks couldUploadImage again, so a tap while uploads are not allowed
        // is only tracked.
        submitButton.setOnClickListener(v -> {
            if (!couldUploadImage) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            checkCameraPermission();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        RecyclerView recyclerView = findViewById(R.id.rv_order_detail);
        backPhotosView = findViewById(R.id.rv_order_back_photos);
        picInfoTitleLayout = findViewById(R.id.ll_order_back_pic_info_title);

        // Overriding canScrollVertically to return false stops this list from scrolling vertically
        // on its own; the photo list below uses the same setup.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(productAdapter = new OrderNeedBackProductInfoAdapter());

        backPhotosView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        picAdapter = new OrderNeedBackPicInfoAdapter();
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onBackPicChildClick(adapter, view, position);
        });
        backPhotosView.setAdapter(picAdapter);

        // Only channel 0 tints the two tip markers with the configured primary color; other
        // channels keep the layout colors.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().getAppChannel() == 0) {
            findViewById(R.id.view_tips_pic).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
            findViewById(R.id.view_tips).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for this request code are handled; an empty path shows a failure
        // toast instead of opening the upload screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            String path = data.getStringExtra("photo_path");

            if (!TextUtils.isEmpty(path)) {
                openUploadPicActivity(path);
            } else {
                showToast("拍照失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_need_back_detail);

        // Each missing key falls back to an empty string, and the fields stay null when the intent
        // has no extras at all.
        if (getIntent().getExtras() != null) {
            orderNo = getIntent().getExtras().getString("orderNo", "");
            orderId = getIntent().getExtras().getString("orderId", "");
            orderBackTaskId = getIntent().getExtras().getString("orderBackTaskId", "");

        }

        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (exampleImgDialog != null && exampleImgDialog.isShowing()) {
            exampleImgDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display after onCreate and again on every return, for example from the
        // upload screen, so the page always shows current server data.
        loadBackDetail();
    }

    /**
     * 访问权限成功
     *
     * @param code 权限code
     */
    @Override
    protected void permissionAllowed(int code, String[] permissions) {
        // Permission code 5 leads to the capture screen, the same as the grant callback in
        // checkCameraPermission; any other code is ignored.
        switch (code) {
            case 5: {
                openTakeCapture();
            }
            break;
            default:
                break;
        }
    }
}
