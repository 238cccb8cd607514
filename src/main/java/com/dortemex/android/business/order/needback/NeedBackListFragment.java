/*
 * Lets a shop look up the orders waiting to be returned by a driver, attach photos to each one and
 * confirm the return. Tapping the bind button checks both code fields and posts a pickup code
 * built from them; the resulting list goes into the adapter. Tapping a row toggles its selection,
 * and selecting it also loads that order's photos. Photo buttons open a dialog that picks or takes
 * a picture, then run upload, save, reload and split into two per-order lists. Confirm sends the
 * selected rows and closes the hosting activity on success, while scanning fills both code fields
 * from one string.
 */
package com.dortemex.android.business.order.needback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.needback.callback.AdapterDeleteListener;
import app.needback.callback.PicDeleteListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.adapter.TireOrderNeedBackListAdapter;
import com.dortemex.android.business.order.needback.model.OrderBackImageModel;
import com.dortemex.android.business.order.needback.model.TireOrderNeedBackListModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.scan.MipcaActivityCapture;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Acts as the adapter's PicDeleteListener, so row-level picture deletions are routed back to
 * deletePic here.
 */
public class NeedBackListFragment extends BaseFragment2 implements PicDeleteListener {

    /**
     * Holds the second half of the pickup code, the part after the dash.
     */
    private EditText tuhuNoEdit;
    private ButtonBgUi bindButton;

    /**
     * Holds the first half of the pickup code, the part before the dash.
     */
    private EditText fastCodeEdit;
    private EditText remarkEdit;
    private ButtonBgUi confirmButton;
    private ImageView scanImage;
    /**
     * May be null; every request adds shopId only when this service is present.
     */
    private IBusinessOrderService orderService;

    private RecyclerView backOrderRecycler;

    private TireOrderNeedBackListAdapter adapter;
    /**
     * Created lazily by initPhotoUtil and reused, so each pick or capture replaces its result
     * callback with one bound to the latest order.
     */
    public PhotoUtil photoUtil;

    /**
     * Built once and reused; showPicDialog rebinds its listeners on every show so they capture the
     * current row.
     */
    private EditPicDialog picDialog;

    /**
     * Matched in onActivityResult to recognise results coming back from the scanner started in
     * startScan.
     */
    protected static final int REQUEST_CODE_SCAN = 10000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans are ignored.
        if (REQUEST_CODE_SCAN == requestCode && resultCode == Activity.RESULT_OK) {
            // An em dash in the scanned text becomes a plain hyphen so fillReturnCode can split
            // it, e.g. "A12—345" becomes "A12-345".
            fillReturnCode(data.getStringExtra("result").replace("—", "-"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.tire_order_need_back_tuhu, null);
        // Looked up once here and reused by each request method that adds shopId.
        orderService = THServiceManager.get(IBusinessOrderService.class);
        initView(view);
        initListener();
        return view;
    }

    /**
     * Flips the row's selected flag. A newly selected row loads its photos, and updateOrderPics
     * refreshes the list when they arrive. A deselected row only refreshes the list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TireOrderNeedBackListModel ProductModel = (TireOrderNeedBackListModel) this.adapter.getData().get(position);
        ((TireOrderNeedBackListModel) this.adapter.getData().get(position)).setSelected(!ProductModel.isSelected());
        if (((TireOrderNeedBackListModel) this.adapter.getData().get(position)).isSelected()) {
            loadOrderPics(position, ((TireOrderNeedBackListModel) this.adapter.getData().get(position))
                    .getOrderNo());
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Type 1 means the general photos button and type 2 the express-slip photos button;
        // updateOrderPics later sorts pictures into the other and fast lists by these same values.
        if (id == R.id.add_img) {
            showPicDialog(1, position, this.adapter.getData().get(position).getOrderNo());
        } else if (id == R.id.add_fast_img) {
            showPicDialog(2, position, this.adapter.getData().get(position).getOrderNo());
        }
    }

    /**
     * 获取订单列表
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        // Joins the two fields with a dash, e.g. fast code "A12" and number "345" give "A12-345",
        // the same shape fillReturnCode splits.
        params.put("pickUpCode", fastCodeEdit.getText().toString() + '-' + tuhuNoEdit.getText().toString());
        String url = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_OrderBackTuHuOrders);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<List<TireOrderNeedBackListModel>>() {
                    @Override
                    public void success(List<TireOrderNeedBackListModel> tireOrderNeedBackListModels) {
                        // Replaces the whole list, so earlier selections and loaded photos are
                        // dropped; a null or empty result also shows a hint that there is nothing
                        // to return.
                        adapter.setNewData(tireOrderNeedBackListModels);
                        if (tireOrderNeedBackListModels == null || tireOrderNeedBackListModels.isEmpty()) {
                            showToast("暂时还没有途虎司机需取回的订单！");
                        }
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorCode) {
                        showToast(errorMsg);
                    }
                }).
                build().
                postBody(params);

    }

    /***
     * 禁止纵向滚动的LinearLayoutManager
     */
    class LinearLayoutManagerWrapper extends LinearLayoutManager {

        LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


    /**
     * 监听事件
     */
    private void initListener() {
        // Handlers are bound after initView, which must have set these fields first.
        bindButton.setOnClickListener(this::onBindClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        scanImage.setOnClickListener(this::onScanClick);
    }

    /**
     * 扫描退货单号
     */
    @SensorsDataInstrumented
    private void onScanClick(View v) {
        startScan();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 绑定退货单号
     */
    @SensorsDataInstrumented
    private void onBindClick(View v) {

        // Each early exit still reports the click, because the tracking call has to run on every
        // path of this instrumented handler.
        if (fastCodeEdit.getText().toString().equals("")) {
            showToast("请填写退回单号！");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (tuhuNoEdit.getText().toString().equals("")) {
            showToast("请填写任务编号！");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Only the lookup runs here; nothing is selected until the user taps rows.
        getData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 确认退回
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {

        // Applies the same two checks as the bind button, so a return cannot be submitted with
        // either code field blank.
        if (fastCodeEdit.getText().toString().equals("")) {
            showToast("请填写退回单号！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (tuhuNoEdit.getText().toString().equals("")) {
            showToast("请填写任务编号！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        SensorBuryData.trackClickElement("create_return_deliverType", "/order/needReturnOrder/detail", "创建退回 - 途虎司机 - 确认退回",
                "");

        // Collects one JSON object per selected row, holding its orderBackTaskId and orderId;
        // unselected rows are skipped.
        List<Object> orderIds = new ArrayList<>();

        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelected()) {
                JSONObject params = new JSONObject();
                params.put("orderBackTaskId", adapter.getData().get(i).getOrderBackTaskId());
                params.put("orderId", adapter.getData().get(i).getOrderId());
                orderIds.add(params);
            }
        }

        // With nothing selected, no request is sent and only a hint is shown.
        if (orderIds.size() == 0) {
            showToast("请选择需要退回的订单！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        submitReturn(orderIds);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /***
     * 初始化视图
     */
    private void initView(View view) {
        backOrderRecycler = view.findViewById(R.id.rv_back_order_list);
        tuhuNoEdit = view.findViewById(R.id.et_tuhu_no);
        fastCodeEdit = view.findViewById(R.id.et_fast_code);
        confirmButton = view.findViewById(R.id.btn_confirm);
        bindButton = view.findViewById(R.id.bt_bind);
        remarkEdit = view.findViewById(R.id.et_remark);
        scanImage = view.findViewById(R.id.iv_scan);

        // Uses the non-scrolling layout manager defined above.
        backOrderRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        backOrderRecycler.setFocusableInTouchMode(false);

        // The fragment is passed as the delete listener; setTuhuBack(true) sets the adapter to
        // this return mode.
        adapter = new TireOrderNeedBackListAdapter(getActivity(), this);
        adapter.setTuhuBack(true);
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener(this::onItemClick);


        backOrderRecycler.setAdapter(adapter);
    }


    private static void onAddPhotoCancel() {
        Logger2.e("取消添加照片");

    }

    private void startScan() {
        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
        // Passes type 3 to the scanner activity, whose result comes back under REQUEST_CODE_SCAN.
        intent.putExtra("type", 3);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
        openTransparent();
    }

    /**
     * 显示上传图片的dialog 相机or照片
     */
    private void showPicDialog(int type, int position, String oderNo) {
        // Reuses one dialog instance across rows.
        if (picDialog == null) {
            picDialog = new EditPicDialog(getActivity(), R.style.AlertDialogStyle);
        }
        picDialog.setView(8);
        // These lambdas capture the type, row position and order number of the click that opened
        // the dialog, and the later upload chain carries them through.
        picDialog.setSelectPicListener(v -> onSelectPicClick( type, position, oderNo, v));

        picDialog.setRedoListener(v -> onRedoPicClick(type,  position, oderNo, v));

        picDialog.setCancelListener(this::onPicDialogCancel);

        picDialog.show();
    }

    @SensorsDataInstrumented
    private void onPicDialogCancel(View v) {
        picDialog.dismiss();
        Logger2.e("弹框取消");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择图库图片
     */
    private void startPickPhoto(int type, int position, String orderId) {
        initPhotoUtil();
        // Overwrites any earlier callback, so the picked image is tied to the row and type from
        // this request.
        photoUtil.setTakePhotoCallBack((imgUrl, isCompress) ->
                onPickPhotoResult(type, position, orderId, imgUrl, isCompress));
        photoUtil.pickPhoto();
    }

    /**
     * 相机拍照
     */
    private void checkCameraAndTakePhoto(int type, int position, String orderId) {
        initPhotoUtil();
        photoUtil.setTakePhotoCallBack((imgUrl, isCompress) ->
                onTakePhotoResult(type, position, orderId, imgUrl, isCompress));
        //权限接口
        photoUtil.setPermissionAllowedCallBack(this::takePhoto);
        photoUtil.checkCameraPermission();
    }

    private void takePhoto() {
        photoUtil.takePhoto();
    }


    /**
     * 选择图片后上传
     */
    private void onPickPhotoResult(int type, int position, String orderId,
            String imgUrl, boolean isCompress) {
        // 调上传图片
        uploadImage(type, position, orderId, imgUrl);
    }

    /**
     * Same as onPickPhotoResult but for camera captures; both end in uploadImage.
     */
    private void onTakePhotoResult(int type, int position, String orderId,
            String imageCompresslocalPath, boolean isCompress) {
        // 调上传图片
        uploadImage(type, position, orderId, imageCompresslocalPath);
    }

    /**
     * 初始化拍照工具
     */
    private void initPhotoUtil() {
        if (photoUtil == null) {
            // Configured only on first creation; later calls keep the same instance and settings.
            photoUtil = new PhotoUtil(getActivity(), "order");
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(true);
            photoUtil.setTakePhotoCancel(NeedBackListFragment::onAddPhotoCancel);
        }
    }

    /**
     * 调上传图片接口
     */
    private void uploadImage(final int type, final int position, String orderNo, final String path) {

        // Shows a loading indicator, which is dismissed on both upload failure and upload success;
        // progress updates are ignored.
        loading();
        // 上传图片
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {
            }

            @Override
            public void failed(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                String url = uploadResultResponse.getUrl();
                // The returned remote URL is saved against the order, which then triggers a reload
                // of its photos.
                saveOrderPic(type, position, orderNo, url);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
    }

    private void saveOrderPic(final int uploadType, final int position, String orderNo, String url) {

        List<OrderBackImageModel> imageModels = new ArrayList<>();

        final OrderBackImageModel orderBackImageModel = new OrderBackImageModel();
        orderBackImageModel.setUploadType(uploadType);
        orderBackImageModel.setPicUrl(url);
        // Strips every "TH" from the order number before saving, e.g. "TH123" becomes "123".
        orderBackImageModel.setOrderId(orderNo.replace("TH", ""));

        imageModels.add(orderBackImageModel);

        Map<String, String> params = new HashMap<>();
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        // Sent as a JSON array that holds just this one image record.
        params.put("info", JSON.toJSONString(imageModels));
        String httpUrl = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_InsertOrderPics);
        THHttpPlatFormRequest.builder(getActivity(), httpUrl)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        // Reloads with the stripped id; loadOrderPics strips "TH" again, which
                        // leaves "123" unchanged.
                        loadOrderPics(position, orderBackImageModel.getOrderId());
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorCode) {
                        showToast(errorMsg);
                    }
                }).build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(httpUrl, params));
    }

    /**
     * Fetches all saved photos for one order and hands them to updateOrderPics for the same row
     * position.
     */
    private void loadOrderPics(final int position, String orderNo) {

        Map<String, String> params = new HashMap<>();
        // Uses the same "TH" stripping as saveOrderPic so both calls send the same id.
        params.put("orderId", orderNo.replace("TH", ""));
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        String url = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_OrderBackPics);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<List<OrderBackImageModel>>() {
                    @Override
                    public void success(List<OrderBackImageModel> models) {
                        updateOrderPics(position, models);
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorCode) {
                        showToast(errorMsg);
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, params));
    }

    private void updateOrderPics(int position, List<OrderBackImageModel> models) {

        // Stores the full list on the row, then rebuilds the two typed lists from it; clearing
        // first prevents duplicates on each reload.
        adapter.getData().get(position).setOrderBackPicses(models);
        adapter.getData().get(position).getFastImgs().clear();
        adapter.getData().get(position).getOtherImgs().clear();
        // 分类图片类型
        for (OrderBackImageModel item : models) {
            // Upload type 1 goes to the other images and type 2 to the fast images; any other type
            // stays only in the full list.
            if (item.getUploadType() == 1) {
                adapter.getData().get(position).getOtherImgs().add(item);
            } else if (item.getUploadType() == 2) {
                adapter.getData().get(position).getFastImgs().add(item);
            }
        }

        // Refreshes the whole list, since the row's images and selection may both have changed.
        adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onSelectPicClick(final int type, final int position, String orderNo, View v) {
        // The pick starts before the dialog closes; the result arrives later through photoUtil's
        // callback.
        startPickPhoto(type, position, orderNo);
        picDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRedoPicClick( final int type, final int position, String orderNo, View v) {
        // Starts the permission check and capture for the captured row, then closes the dialog.
        checkCameraAndTakePhoto(type, position, orderNo);
        picDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 提交退货
     */
    protected void submitReturn(List<Object> orderIds) {
        Logger2.e("orderId:" + orderIds);

        JSONObject params = new JSONObject();

        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }

        params.put("remark", remarkEdit.getText().toString().trim());
        // Despite the key name, each entry is an object holding both orderBackTaskId and orderId,
        // built in onConfirmClick.
        params.put("orderBackTaskIds", orderIds);
        // The operator is always sent as an empty string.
        params.put("operator", "");

        String url = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_OrderBackTuHuOrdersReturn);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        showToast("操作成功");
                        Intent intent = new Intent();
                        // Puts 5 under "result" in the data returned to the calling activity with
                        // RESULT_OK.
                        intent.putExtra("result", 5);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        // Called after finish to close the activity together with the transition
                        // opened by openTransparent.
                        UiHelper.finishTransparent(getActivity());
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorCode) {
                        // On failure the screen stays open with selections intact, so the user can
                        // retry.
                        showToast(errorMsg);

                    }
                })
                .build()
                .postBody(params);
    }

    @Override
    public void deletePic(int pkid, AdapterDeleteListener listener) {
        Map<String, String> params = new HashMap<>();
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        params.put("PKIDs", String.valueOf(pkid));

        String url = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_DeletePic);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        listener.finishDelete(adapter);
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorCode) {
                        showToast(errorMsg);
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, params));
    }

    /***
     * 填充扫码得到的退货码
     */
    private void fillReturnCode(String returnCode) {
        try {
            // Splits on dashes, e.g. "A12-345" sets the number to "345" and the fast code to
            // "A12"; with no dash, index 1 throws before either field changes, and segments after
            // the second are ignored.
            tuhuNoEdit.setText(returnCode.split("-")[1]);
            fastCodeEdit.setText(returnCode.split("-")[0]);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("您的退单号格式不正确！");
            // The format error is reported only when a usability tracking service is registered.
            if(THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

}
