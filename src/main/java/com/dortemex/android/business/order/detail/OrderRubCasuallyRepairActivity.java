/*
 * Screen where the user uploads photos of a repaired part and submits them with the order's
 * service codes. initData reads the incoming model from the intent, as JSON when launched from
 * Flutter or as a Parcelable otherwise. initView then adds three fixed photo rows. Tapping an
 * empty row checks camera permission and takes a photo, which is compressed on a pool thread and
 * uploaded on the UI thread; the returned URL is stored on the row whose code still matches.
 * Confirm requires an image on every row, asks for confirmation and posts them, and a true
 * response finishes with RESULT_OK.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.OrderRubCasuallyPartAdapter;
import com.dortemex.android.business.order.detail.model.RubCasuallyPartModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyRepairResponseModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.image.compress.ImageCompressor;
import java.util.ArrayList;
import java.util.List;
import logging.Logger2;

@Route(path = "/order/rubCasuallyRepair")
public class OrderRubCasuallyRepairActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private TextView exampleView;
    private TextView                         partNameView;
    private RecyclerView                     recyclerView;
    private QMUIRoundButton                  confirmButton;
    private PhotoUtil                        photoUtil;
    /**
     * Preview models built from the model's example image URLs; starts as an empty list and is
     * replaced in initData when the model's list passes checkNotNull.
     */
    private ArrayList<ViewPicCommonModel>    exampleImages  = new ArrayList<>();
    /**
     * Part taken from the incoming model; submitRepairedImages sets the image URLs on it and sends
     * it as carPartImage.
     */
    private RubCasuallyPartModel             part;
    private ShowExampleImgDialog             exampleImgDialog;
    /**
     * Read from the fwCode intent extra and sent unchanged in the submit body, alongside orderId.
     */
    private List<String>                     fwCodes;
    private String                           orderId;
    /**
     * Rows shown by the adapter, filled in initView with three fixed entries coded 1, 2 and 3.
     */
    private List<RubCasuallyPartModel>       partList;
    private OrderRubCasuallyPartAdapter      partAdapter;
    private Boolean                          fromFlutter = false;
    /**
     * Most recent task handed to the thread pool, kept so onDestroy can remove it; each new photo
     * replaces the reference.
     */
    private Runnable                         compressTask;

    /**
     * Collects each adapter row's repaired image in row order and stops with a toast naming the
     * first row that has none, so a sent list always has one URL per row. Nothing is sent until
     * the user confirms the dialog.
     */
    private void submitRepairCheck () {

        List<RubCasuallyPartModel> partList = partAdapter.getData();
        final List<String> imageList = new ArrayList<>();
        // With no rows the image list stays empty and the confirmation dialog still appears.
        if( partList.size() > 0 ) {
            for( RubCasuallyPartModel rubCasuallyPartModel : partList ) {
                if( ObjectUtil.checkNull(rubCasuallyPartModel.getRepairedImage()) ) {
                    showToast("请上传"+rubCasuallyPartModel.getPartName());
                    return;
                }
                imageList.add(rubCasuallyPartModel.getRepairedImage());
            }
        }

        // Confirm submits the collected list and closes the dialog; cancel only closes it.
        THDialogHelper.showDialog(this, "", getString(R.string.order_rub_casually_repair_submit_hint), false, "确定", baseDialog -> {
            submitRepairedImages(imageList);
            baseDialog.dismiss();
        }, "取消", BaseDialog::dismiss);
    }

    /**
     * Builds the PhotoUtil once and reuses it for every row; the per-row callbacks are set in
     * requestPhoto, so only these settings are shared.
     */
    private void ensurePhotoUtil () {
        if(photoUtil == null){
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(true);
            photoUtil.setSaveResourceToLibrary(false);
            photoUtil.setTakePhotoCancel(() -> Logger2.e("取消添加照片"));
        }
    }

    /**
     * Handles taps on a row's child views, ignoring positions past the data and null rows. The
     * delete icon clears the row's image and redraws that row. The image view takes a new photo
     * when the row is empty and previews the existing image otherwise.
     */
    private void onPartChildClick (BaseQuickAdapter adapter, View view, int position) {

        List<RubCasuallyPartModel> data = adapter.getData();
        if(data.size() > position){
            RubCasuallyPartModel rubCasuallyPartModel = data.get(position);
            if(rubCasuallyPartModel != null){
                if(view.getId() == R.id.iv_delete_img){
                    rubCasuallyPartModel.setRepairedImage("");
                    partAdapter.notifyItemChanged(position);
                }else if(view.getId() == R.id.iv_img){

                    if (TextUtils.isEmpty(rubCasuallyPartModel.getRepairedImage())) {
                        requestPhoto(rubCasuallyPartModel.getPartCode(), position);
                    } else {
                        showExampleImage(rubCasuallyPartModel.getRepairedImage());
                    }
                }
            }
        }
    }

    /**
     * Source and destination are the same path, and the callback carries the row's code and
     * position forward.
     */
    private void compressImage(String partCode, boolean needTimestamp, String url, int position) {
        ImageCompressor.compress(url, url,
                (result, resultPath) -> onCompressed(partCode, needTimestamp, url, position, result, resultPath));
    }

    /**
     * Continues only when a result path is returned, moving the upload to the UI thread; the
     * upload reads url, not resultPath, and a null path drops the photo silently.
     */
    private void onCompressed(String partCode, boolean needTimestamp, String url, int position, boolean snappyResult, String resultPath) {
        if (resultPath != null) {
            runOnUiThread(() -> uploadImage(partCode, needTimestamp, url, position));
        }
    }

    /**
     * The task is stored before it is executed so that onDestroy can remove it from the pool.
     */
    private void runCompressTask(String partCode, boolean needTimestamp, String url, int position) {
        compressTask = () -> compressImage(partCode, needTimestamp, url, position);
        ThreadPoolManager.getInstance().execute(compressTask);
    }

    private void startTakePhoto () {
        photoUtil.takePhoto();
    }

    /**
     * Callers pass an image URL. One dialog is reused with its URL swapped, and show is skipped
     * while it is already visible.
     */
    private void showExampleImage(String checkProjectName) {
        if (exampleImgDialog == null) {
            exampleImgDialog = new ShowExampleImgDialog(this);
        }
        exampleImgDialog.setImgUrl(checkProjectName);
        if(!exampleImgDialog.isShowing()){
            exampleImgDialog.show();
        }
    }

    private void uploadImage(String partCode, boolean needTimestamp, String url, int position) {
        uploadFile(url,needTimestamp, partCode, position);
    }

    /**
     * Posts the part with the given image list, the service codes and the order id as a JSON body.
     * A failure toasts the error text; a true response sets RESULT_OK and closes the screen, while
     * false leaves it open with no message.
     */
    private void submitRepairedImages(List<String> list) {
        JSONObject object = new JSONObject();
        part.setRepairedImageList(list);
        object.put("carPartImage",part);
        object.put("fwCode", fwCodes);
        object.put("orderId",orderId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_sbc_equity_submit_repaired_image)).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String errorText, String exception) {
                showToast(errorText);
            }
            @Override
            public void success(Boolean response) {
                if(response){
                    setResult(RESULT_OK);
                    finishTransparent();
                }
            }
        }).build().postBody(object);
    }

    private void bindListener() {
        exampleView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Each call replaces the photo callbacks, so the latest tapped row's code and position receive
     * the result. The camera opens only once the permission callback fires.
     */
    private void requestPhoto(String partCode, int position) {
        ensurePhotoUtil();
        photoUtil.setTakePhotoCallBack((url, needTimestamp) -> runCompressTask(partCode, needTimestamp, url, position));
        photoUtil.setPermissionAllowedCallBack(() -> startTakePhoto());
        photoUtil.checkCameraPermission();
    }

    /**
     * Shows loading during the upload and hides it on both success and failure. On success the URL
     * is stored only if the row at position still has partCode; for example a photo for row 2 is
     * kept only while index 1 holds code "2".
     */
    private void uploadFile(String url, boolean needTimestamp, String partCode, int position) {
        loading();

        TuHuUpload.startNotRefreshToken(url, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long total) {

            }

            @Override
            public void success(UploadResultResponse result) {
                if(partAdapter != null && partAdapter.getData().size() > position){
                    RubCasuallyPartModel rubCasuallyPartModel = partAdapter.getData().get(position);
                    if(TextUtils.equals(rubCasuallyPartModel.getPartCode(), partCode)){
                        rubCasuallyPartModel.setRepairedImage(result.getUrl());
                        partAdapter.notifyItemChanged(position);
                    }
                }
                dismissLoading();
            }

            @Override
            public void failed(String errorMessage) {
                showToast(errorMessage);
                dismissLoading();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);

    }

    /**
     * Reads the launch extras. From Flutter the model arrives as a JSON string under
     * rubCasuallyRepair; otherwise it is a Parcelable under the same key. A missing model is
     * replaced by an empty one, so the getters below always have an object to call.
     */
    private void initData () {
        if(getIntent() != null) {
            fromFlutter = getIntent().getBooleanExtra("isFromFlutter", false);
            RubCasuallyRepairResponseModel rubCasuallyRepairResponseModel;
            if(fromFlutter){
                if(getIntent().getExtras().containsKey("rubCasuallyRepair")){
                    String json =  getIntent().getStringExtra("rubCasuallyRepair");
                    rubCasuallyRepairResponseModel = JSON.parseObject(json,RubCasuallyRepairResponseModel.class);
                }else{
                    rubCasuallyRepairResponseModel = null;
                }

            }else{
                rubCasuallyRepairResponseModel = getIntent().getParcelableExtra("rubCasuallyRepair");

            }


            if(rubCasuallyRepairResponseModel==null){
                rubCasuallyRepairResponseModel = new RubCasuallyRepairResponseModel();
            }
            if(ObjectUtil.checkNotNull(rubCasuallyRepairResponseModel.getExampleImage())){
                exampleImages = new ArrayList<>();
                for( String url : rubCasuallyRepairResponseModel.getExampleImage() ) {
                    exampleImages.add(new ViewPicCommonModel(url));
                }

            }
            part = rubCasuallyRepairResponseModel.getPart();
            fwCodes = getIntent().getStringArrayListExtra("fwCode");
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    /**
     * Shows the fixed title, and the back control closes with finishTransparent and then reports
     * the click to analytics.
     */
    private void initTitleBar () {
        View includeView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(includeView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("随便蹭修复");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds the views and adapter, then adds the same three rows whatever the incoming model
     * holds. The part name falls back to a placeholder when checkNotNull fails.
     */
    private void initView () {
        exampleView = (TextView)findViewById(R.id.tv_example);
        partNameView = (TextView)findViewById(R.id.tv_part_name);
        recyclerView = (RecyclerView)findViewById(R.id.rv_repair);
        confirmButton = (QMUIRoundButton)findViewById(R.id.qrb_confirm);
        partAdapter = new OrderRubCasuallyPartAdapter();
        recyclerView.setAdapter(partAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(partList == null){
            partList = new ArrayList<>();
        }
        partList.add(new RubCasuallyPartModel("1","图片1："+"全车45度角度侧视照片，包含车牌号"));
        partList.add(new RubCasuallyPartModel("2","图片2："+"修复后部位-远景图片"));
        partList.add(new RubCasuallyPartModel("3","图片3："+"修复后部位-细节照片"));
        partAdapter.setNewData(partList);
        partAdapter.setOnItemChildClickListener((adapter, view, position) -> onPartChildClick(adapter, view, position));

        if( ObjectUtil.checkNotNull(part.getPartName()) ) {
            partNameView.setText("部位："+part.getPartName());
        } else {
            partNameView.setText("部位：--");
        }

        // Same check onClick applies before opening the preview, so the link is hidden exactly
        // when a tap would do nothing.
        if( ObjectUtil.checkNotNull(exampleImages) ) {
            exampleView.setVisibility(View.VISIBLE);
        } else {
            exampleView.setVisibility(View.GONE);
        }

    }

    /**
     * Only request code 8001 is forwarded to PhotoUtil, and only once it exists; every result
     * still reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if( requestCode == 8001 ) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The example text opens the preview with all example images, and confirm starts the checked
     * submit. Each click is reported to analytics afterwards.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.tv_example ) {
            if( ObjectUtil.checkNotNull(exampleImages) ) {
                //查看示例图片
                Intent picIntent = new Intent(this, PreviewPicActivity.class);
                picIntent.putExtra("pics", exampleImages);
                startActivity(picIntent);
                UiHelper.openTransparent(this);
            }
        } else if( id == R.id.qrb_confirm ) {
            //提交
            submitRepairCheck();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order matters: initData must set part and exampleImages before initView reads them, and
     * bindListener needs the views found by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rub_casually_repair);
        initTitleBar();
        initData();
        initView();
        bindListener();
    }

    /**
     * Closes the preview dialog if it is showing, then removes the stored compression task from
     * the pool and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(exampleImgDialog != null && exampleImgDialog.isShowing()) {
            exampleImgDialog.dismiss();
        }
        ThreadPoolManager.getInstance().remove(compressTask);
        compressTask = null;
    }
}
