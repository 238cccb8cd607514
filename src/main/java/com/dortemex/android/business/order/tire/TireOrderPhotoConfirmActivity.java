/*
 * Collects on-site proof for one order: a car plate and up to three photos, which are then
 * uploaded and submitted. The "edit" extra chooses the mode. In edit mode, loadAuditInfo fetches
 * the saved plate, position and image URLs and shows them. Otherwise the plate and one picture
 * come from intent extras. The grid adapter, the preview screen and the uploader all share mlist.
 * Pressing "完成" runs uploadPhotos, which checks the input and starts ImageUploader; its completion
 * callback then calls submitOrder, which posts either the update or the install endpoint. init
 * runs before initTitleBar because the title is built from orderNo.
 */
package com.dortemex.android.business.order.tire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.AddFastDialog;
import com.dortemex.android.business.order.model.ShopCarOrderModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.adapter.PicGridAdapter;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.Map;

import logging.Logger2;

/**
 * ****************************************
 * 提交页面
 * <p>
 * *****************************************
 */
public class TireOrderPhotoConfirmActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private MGridView     gridView;//照片墙
    private boolean       isEdit;//是否需要回显（用于处理编辑现场提交信息的状况）
    /**
     * A compile-time constant, so it can serve as a case label in onActivityResult; it differs
     * from the camera codes 8001 to 8003.
     */
    final  int            previewRequestCode = 14;//预览到编辑图片界面的requestCode
    /**
     * When empty or null, the description asks for a plate and uploadPhotos refuses to upload.
     */
    private String        carPlate           = "";
    private InputMethodManager inputMethodManager;//软键盘管理
    private TextView      carNumView;//车牌显示
    private TextView      locationView;//定位显示
    private TextView      carNumDescView;//车牌描述：请输入车牌/请核对车牌
    private AddFastDialog carPlateDialog;//编辑车牌对话框
    /**
     * Holds the pictures as models with a local path and, after upload, a net URL; onClick's add
     * branch only opens the camera while it holds fewer than three.
     */
    public   ArrayList<ViewPicCommonModel> mlist              = new ArrayList<>();
    public   PicGridAdapter                adapter;
    protected String                       remark;
    private   PhotoUtil                    photoUtil;
    private   String                       orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tire_order_photo_confirm);
        ViewUtils.inject(this);
        init();
        initTitleBar();
        refreshCarPlateView();
    }

    /**
     * Posts OrderNo and shopId and parses the reply into ShopCarOrderModel. It then fills the
     * plate, the position and up to three pictures, appending them to mlist. init calls it only in
     * edit mode.
     */
    private void loadAuditInfo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("OrderNo", orderNo);
        // shopId is sent only when an IBusinessOrderService is registered with THServiceManager.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            map.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }

        String strUrl = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_GetShopOrderAuditing);

        THHttpPlatFormResponse<String> response = new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                ShopCarOrderModel resultModel = JSON.parseObject(response, ShopCarOrderModel.class);

                carPlate = resultModel.getShopCarPlate();
                refreshCarPlateView();
                String shopCarPosition = resultModel.getShopCarPosition();
                // An empty position is replaced by a fallback text, which overrides the last known
                // address set in init.
                shopCarPosition = shopCarPosition.equals("") ? "暂无地址信息" : shopCarPosition;
                locationView.setText(shopCarPosition);
                String imgUrl1 = resultModel.getImgUrl1();
                String imgUrl2 = resultModel.getImgUrl2();
                String imgUrl3 = resultModel.getImgUrl3();
                // Empty URLs are skipped, so a reply with only imgUrl1 and imgUrl3 adds two
                // pictures, in that order.
                if (!TextUtils.isEmpty(imgUrl1)) {
                    mlist.add(new ViewPicCommonModel(imgUrl1));
                }
                if (!TextUtils.isEmpty(imgUrl2)) {
                    mlist.add(new ViewPicCommonModel(imgUrl2));
                }
                if (!TextUtils.isEmpty(imgUrl3)) {
                    mlist.add(new ViewPicCommonModel(imgUrl3));
                }
                adapter.notifyDataSetChanged();
                // The grid is made visible here only once at least one picture arrived.
                if (mlist.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int code, String msg, String exceptionString) {

                // On failure only a toast is shown; the plate, location and list keep whatever
                // init set.
                showToast("请重试");
            }
        };
        THHttpPlatFormRequest.builder(this, strUrl).loading(true).loadingCanCancel(true).dynamicParam(false).response(response).build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(strUrl, map));
    }

    /**
     * Called after every plate change so the hint matches: the text asks for a plate when it is
     * empty or null and asks for a check otherwise.
     */
    private void refreshCarPlateView() {
        carNumView.setText(carPlate);
        if (TextUtils.isEmpty(carPlate)) {
            carNumDescView.setText("请输入本订单的车牌");
        } else {
            carNumDescView.setText("请核对本订单的车牌");
        }
    }

    /**
     * Receives results from PhotoUtil; an empty URL is logged and shown as a failure, and the list
     * is left unchanged.
     */
    private void onPhotoTaken(String picUrl, boolean isNeedRevolve) {
        if (!TextUtils.isEmpty(picUrl)) {
            mlist.add(new ViewPicCommonModel(picUrl));
            adapter.notifyDataSetChanged();
        } else {
            Logger2.e("picUrl==null");
            showToast("拍照失败");
        }
    }

    AdapterView.OnItemClickListener onGridItemClickListener = (parent, view, position, id) -> openPhotoPreview(parent, view, position, id);

    /**
     * 预览照片
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @SensorsDataInstrumented
    private void openPhotoPreview(AdapterView<?> parent, View view, int position, long id) {
        // The preview gets the whole list, the tapped index and a delete option; the possibly
        // edited list comes back in onActivityResult under previewRequestCode.
        Intent intent = new Intent(TireOrderPhotoConfirmActivity.this, PreviewPicActivity.class);
        intent.putExtra("defaultIndex", position);
        intent.putExtra("pics", mlist);
        intent.putExtra("isNeedDel", true);//是否需要删除按钮
        startActivityForResult(intent, previewRequestCode);
        UiHelper.openTransparent(this);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    //拍照
    private void takePhoto() {
        // Runs only through the permission callback set in onClick, after the camera permission
        // check.
        photoUtil.takePhoto();
    }


    /**
     * 上传照片
     */
    private void uploadPhotos() {

        // Pictures are checked before the plate, so with neither the user sees only the photo
        // message.
        if (mlist.size() == 0) {
            showToast("请至少上传一张照片！");
            return;
        }
        if (TextUtils.isEmpty(carPlate)) {
            showToast("请输入车牌号！");
            return;
        }
        //启动图片上传
        imageUploader.setImglist(mlist);
        // Upload runs asynchronously; the outcome arrives in onUploadCompleted set up in init.
        ImageUploader.start(imageUploader);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputWindow() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus or the input method is inactive.
        if (inputMethodManager.isActive() && TireOrderPhotoConfirmActivity.this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(TireOrderPhotoConfirmActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        gridView = (MGridView) findViewById(R.id.gridView);
        carNumView = (TextView) findViewById(R.id.tv_carnum);
        carNumDescView = (TextView) findViewById(R.id.tv_carnum_desc);
        locationView = (TextView) findViewById(R.id.tv_location);
        findViewById(R.id.ll_carnum).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Starts from the last address known to LocationClient; in edit mode loadAuditInfo may
        // replace it later.
        locationView.setText(LocationClient.lastAddress);
        orderNo = getIntent().getStringExtra("orderNo");
        isEdit = getIntent().getBooleanExtra("edit", false);
        adapter = new PicGridAdapter(this, mlist, 3);
        adapter.setOnlyRead(true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onGridItemClickListener);
        // Edit mode loads saved data from the server; otherwise the caller's plate and at most one
        // picture are used.
        if (isEdit) {//如果是编辑,回显
            loadAuditInfo();
        } else {//如果不是编辑
            // May be null when the extra is absent; refreshCarPlateView and uploadPhotos both
            // treat null like empty.
            carPlate = getIntent().getStringExtra("CarPlate");
            String picurl = getIntent().getStringExtra("picurl");
            if (!TextUtils.isEmpty(picurl)) {
                mlist.add(new ViewPicCommonModel(picurl));
                adapter.notifyDataSetChanged();
            }
        }

        // The take-photo callback appends each new picture through onPhotoTaken.
        photoUtil = new PhotoUtil(this, "order");
        photoUtil.setTakePhotoCallBack((picUrl, isNeedRevolve) -> onPhotoTaken(picUrl, isNeedRevolve));
        // A zero counter means every image uploaded. mlist then takes the returned models, which
        // carry the net URLs, and submitOrder runs. Otherwise the same images are uploaded again,
        // up to three more times; a fourth failure shows a toast.
        imageUploader = new ImageUploader<>(this, 2, new ImageUploader.UploadCallback<ViewPicCommonModel>() {

            @Override
            public void onUploadCompleted(ArrayList<ViewPicCommonModel> imgs, int imagesUploadingCounter) {
                if (imagesUploadingCounter == 0) {
                    Logger2.i("上传完毕，回写服务器");
                    mlist = imgs;
                    submitOrder();
                } else {
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        imageUploader.setImglist(imgs);
                        ImageUploader.start(imageUploader);
                    } else {
                        showToast("上传失败次数超过3次");
                    }
                }
            }

            @Override
            public void onUploadProgress(String id) {

            }

        });
    }

    /**
     * OK stores the trimmed input as the plate and refreshes the labels; cancel closes the dialog
     * without changing the plate. Both hide the keyboard first.
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.tv_ok) {
                hideInputWindow();
                carPlate = carPlateDialog.getEt_fast().getText().toString().trim();
                if (carPlateDialog != null) {
                    refreshCarPlateView();
                    carPlateDialog.dismiss();
                }
            } else if (v.getId() == R.id.tv_cancel) {
                hideInputWindow();
                if (carPlateDialog != null) {
                    carPlateDialog.dismiss();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private ImageUploader imageUploader;


    /**
     * 初始化标题工具栏
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        // Uses orderNo, so it relies on init having read the extra already.
        titleBarViews.titleView.setText(orderNo + "拍照证实");

        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("完成");
        titleBarViews.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starts the chain of checks, upload and submission.
                uploadPhotos();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });


        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow asks for confirmation, as the hardware back key does.
                showExitDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_lanhu_head_colors);
    }

    /**
     * Without an order number nothing is sent and the screen closes. Otherwise shopId, the plate,
     * the shown position text, OrderNo and up to three image net URLs are posted.
     */
    protected void submitOrder() {
        if (orderNo == null || orderNo.length() <= 0) {
            showToast("订单号错误");
            TireOrderPhotoConfirmActivity.this.finish();
            UiHelper.finishTransparent(TireOrderPhotoConfirmActivity.this);
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            map.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        map.put("ShopCarPlate", carPlate);
        map.put("ShopCarPosition", "" + locationView.getText().toString());
        map.put("OrderNo", orderNo);
        Logger2.e("" + mlist.size());
        // The count sets which keys are sent: two pictures give imgUrl1 and imgUrl2. A count
        // outside 1 to 3 adds no image keys.
        switch (mlist.size()) {
            case 3:
                map.put("imgUrl1", mlist.get(0).getNetUrl());
                map.put("imgUrl2", mlist.get(1).getNetUrl());
                map.put("imgUrl3", mlist.get(2).getNetUrl());
                break;
            case 2:
                map.put("imgUrl1", mlist.get(0).getNetUrl());
                map.put("imgUrl2", mlist.get(1).getNetUrl());
                break;
            case 1:
                map.put("imgUrl1", mlist.get(0).getNetUrl());
                break;
        }
        // Edit mode updates the existing record through the update endpoint; otherwise the install
        // endpoint creates it.
        if (isEdit) {//编辑请求
            String                                  strUrl      = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_AccedOrderUpdate);
            THHttpPlatFormResponse<JSONObject> updateResponse = new THHttpPlatFormResponse<JSONObject>() {
                @Override
                public void success(JSONObject response) {

                    // needOnlyData(false) is set on this request, and the handler reads the
                    // server's Msg field from the response object.
                    showToast(response.getString("Msg"));
                    // RESULT_OK tells the caller that the submission went through before the
                    // screen closes.
                    setResult(RESULT_OK);
                    TireOrderPhotoConfirmActivity.this.finish();
                    UiHelper.finishTransparent(TireOrderPhotoConfirmActivity.this);
                }

                @Override
                public void failed(int code, String msg, String exceptionString) {
                    showToast(msg);
                }
            };
            THHttpPlatFormRequest.builder(this, strUrl).loading(true).loadingCanCancel(true).needOnlyData(false).dynamicParam(false).response(updateResponse).build()
                    .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(strUrl, map));
        } else {
            String                                  strUrl      = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_AccedOrderInstall);
            THHttpPlatFormResponse<JSONObject> updateResponse = new THHttpPlatFormResponse<JSONObject>() {
                @Override
                public void success(JSONObject response) {

                    showToast(response.getString("Msg"));
                    setResult(RESULT_OK);
                    TireOrderPhotoConfirmActivity.this.finish();
                    UiHelper.finishTransparent(TireOrderPhotoConfirmActivity.this);
                }

                @Override
                public void failed(int code, String msg, String exceptionString) {
                    showToast(msg);
                }
            };
            THHttpPlatFormRequest.builder(this, strUrl).loading(true).loadingCanCancel(true).needOnlyData(false).dynamicParam(false).response(updateResponse).build()
                    .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(strUrl, map));

        }
    }

    /**
     * Never reset, so retries add up across every upload started on this screen.
     */
    private int uploadRetryCount = 0;

    /**
     * Deletes each picture's local file. Any exception is only printed and reported to usability
     * tracking, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (adapter != null) {
                for (int i = 0; i < mlist.size(); i++) {
                    if (!TextUtils.isEmpty(mlist.get(i).getUrl())) {
                        FileUtils2.deleteFile(mlist.get(i).getUrl());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and only opens the exit dialog; the screen closes only
        // through its exit button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showExitDialog() {
        new CustomAlertDialog(this).builder().setTitle("退出此次编辑？").setPositiveButton("退出", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TireOrderPhotoConfirmActivity.this.finish();
                UiHelper.finishTransparent(TireOrderPhotoConfirmActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setNegativeButton("取消").show();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissionArray) {
        // Only request code 4 is handed to PhotoUtil, and only once it exists; other grants are
        // ignored here.
        if (photoUtil != null && requestCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Results for these request codes are handed to PhotoUtil.
            case 8001:
            case 8002:
            case 8003:
                photoUtil.onActivityResult(requestCode, resultCode, data);
                break;
            case previewRequestCode:
                if (resultCode == RESULT_OK) {
                    // Clearing and refilling keeps the same list object the adapter holds, so
                    // deletions made in the preview show up at once.
                    ArrayList<ViewPicCommonModel> pics = (ArrayList<ViewPicCommonModel>) data.getExtras().get("pics");
                    mlist.clear();
                    mlist.addAll(pics);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // super still receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The plate dialog is built once and then reused. Each time it opens, it is prefilled with
        // the shown plate, the cursor goes to the end and it sits at the bottom.
        int i = v.getId();
        if (i == R.id.ll_carnum) {
            if (carPlateDialog == null) {
                carPlateDialog = new AddFastDialog(TireOrderPhotoConfirmActivity.this, R.style.AlertDialogStyle, dialogClickListener);
                carPlateDialog.getEt_fast().setHint("请输入车牌");
                carPlateDialog.getTv_title().setText("车牌编辑");
                // Input is capped at 7 characters.
                carPlateDialog.getEt_fast().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            }

            carPlateDialog.getEt_fast().setText(carNumView.getText().toString().trim());
            carPlateDialog.getEt_fast().setSelection(carPlateDialog.getEt_fast().getText().length());
            carPlateDialog.getWindow().setGravity(Gravity.BOTTOM);
            carPlateDialog.show();
        } else if (i == R.id.ll_add) {
            // With two pictures the camera opens after a hint; with three a limit toast is shown
            // instead.
            if (mlist.size() < 3) {
                showLongToast("请拍下含车牌和司机的全景图，要清晰可识别");
                photoUtil.setPermissionAllowedCallBack(() -> takePhoto());
                photoUtil.checkCameraPermission();
            } else if (mlist.size() == 3) {
                showToast("最多上传三张图片");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
